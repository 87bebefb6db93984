package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthorizerFactory;
import com.zenvitor.android.authorize.UserAuthorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.UserProfile2;
import com.zenvitor.android.ui.settings.ProfileConnectListener;

class ProfileCreateCallback implements ProfileConnectListener {
	ProfileCreateCallback(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;
	
	@Override
	public void onCreateRequested(UserProfile2 user) {
		activity.showState(FacadeState.CREATE2, user);
	}

	@Override
	public void onConnect(UserProfile2 user) {
		// connecting and the progress indicator are set before the authorizer starts.
		activity.connecting = true;
		activity.showProgress(true);
		try {
			// If the factory returns another type, the cast throws. That exception is logged below
			// and the progress indicator is hidden.
			final UserAuthorizer uac = (UserAuthorizer)AuthorizerFactory.getInstance().getAuthorizer();
    		activity.authorizer = uac;
    		uac.start(activity);
    		uac.revoke(activity.profile.buildJUser(1));
		}catch(Exception e) {
			AppLog.log(e);
			activity.showProgress(false);
		}		
	}
	
}
