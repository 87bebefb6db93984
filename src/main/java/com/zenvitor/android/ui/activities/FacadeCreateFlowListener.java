/*
 * Registration step listener that moves the facade forward to CREATE3 or back to CREATE1_1,
 * passing on the registration profile it received in either direction.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.settings.RegistrationStepListener;

class FacadeCreateFlowListener implements RegistrationStepListener {
	final ActivityFacade facade;
	FacadeCreateFlowListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onNext(RegistrationProfile registration) {
		facade.showScreen(FacadeState.CREATE3, registration);
	}

	@Override
	public void onBack(RegistrationProfile registration) {
		facade.showScreen(FacadeState.CREATE1_1, registration);
	}
}
