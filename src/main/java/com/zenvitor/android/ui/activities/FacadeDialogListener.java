/*
 * Page navigation listener for the facade that goes to CREATE1_1 on next and back to SIGN_CREATE
 * on back, each time passing the received registration profile to showScreen.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.settings.PageNavigationListener;

class FacadeDialogListener implements PageNavigationListener {
	final ActivityFacade facade;
	FacadeDialogListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onNext(RegistrationProfile registration) {
		facade.showScreen(FacadeState.CREATE1_1, registration);
	}

	@Override
	public void onBack(RegistrationProfile registration) {
		facade.showScreen(FacadeState.SIGN_CREATE, registration);
	}
}
