/*
 * Last registration step: onBack returns to CREATE2, and onNext marks the activity initialized,
 * shows progress, and submits the profile through the user authorizer.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.settings.RegistrationStepListener;

class ProfileCreateCallback implements RegistrationStepListener {
	ProfileCreateCallback(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;
	
	@Override
	public void onBack(RegistrationProfile user) {
		activity.showScreen(FacadeState.CREATE2, user);
	}

	@Override
	public void onNext(RegistrationProfile user) {
		activity.initialized = true;
		activity.setProgressVisible(true);
		try {
			final UserAuthorizer uac = (UserAuthorizer)AuthorizerFactory.getInstance().getUserAuthorizer();
    		// The authorizer is stored on the activity and started with it. revoke then sends the
    		// JUser built from activity.profile with argument 1, not from the user passed in.
    		activity.authHandler = uac;
    		uac.start(activity);
    		uac.revoke(activity.profile.buildJUser(1));
		}catch(Exception e) {
			AppLog.log(e);
			activity.setProgressVisible(false);
		}		
	}
	
}
