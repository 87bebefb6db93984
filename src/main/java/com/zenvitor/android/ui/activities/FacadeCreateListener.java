/*
 * Listener for the create-account page. Continuing shows progress and asks the central server
 * whether the entered email is free; FacadeAccountCallback handles the reply and hides progress
 * when the flow stops. Going back shows SIGN_CREATE.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.network.request.GetUserRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.ui.fragments.CreateAccountPageListener;

class FacadeCreateListener implements CreateAccountPageListener {
	final ActivityFacade facade;

	FacadeCreateListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onContinue(RegistrationProfile registration) {
		facade.setProgressVisible(true);
		try {
			CentralServiceClient.checkEmail(new GetUserRequest(Authorizer.getProfile(), registration.getEmail()), new FacadeAccountCallback(this));
		} catch (Exception e) {
			// Only a failure while sending the request is caught here, and the outcomes of the
			// reply are handled in the callback.
			AppLog.log(e);
			facade.setProgressVisible(false);
		}
	}

	@Override
	public void onBack(RegistrationProfile registration) {
		facade.showScreen(FacadeState.SIGN_CREATE, registration);
	}
}
