package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.UserProfile2;
import com.zenvitor.android.ui.settings.PageNavigationListener;

class FacadeDialogListener implements PageNavigationListener {
	final ActivityFacade facade;
	FacadeDialogListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onNext(UserProfile2 registration) {
		facade.showScreen(FacadeState.CREATE1_1, registration);
	}

	@Override
	public void onBack(UserProfile2 registration) {
		facade.showScreen(FacadeState.SIGN_CREATE, registration);
	}
}
