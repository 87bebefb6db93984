package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.RegistrationData;
import com.zenvitor.android.ui.settings.PageNavigationListener;

class FacadeDialogListener implements PageNavigationListener {
	final ActivityFacade facade;
	FacadeDialogListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onNext(RegistrationData registration) {
		facade.setFacadeState(FacadeState.CREATE1_1, registration);
	}

	@Override
	public void onBack(RegistrationData registration) {
		facade.setFacadeState(FacadeState.SIGN_CREATE, registration);
	}
}
