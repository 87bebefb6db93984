/*
 * Handles the confirm button of the sign-in facade's reset-password dialog and also listens for
 * the reply to the request it sends. A click shows the facade's progress indicator and starts the
 * request. The reply hides the indicator again.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.EmptyResponse;
import com.zenvitor.android.network.request.UserInfoRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.listeners.OnAlbumLoadedListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

/**
 * Confirms the sign-in screen's "reset password": sends the reset request for the email typed
 * there and, when it comes back, tells the user to check their inbox.
 */
class ResetPasswordConfirmListener implements DialogInterface.OnClickListener, OnAlbumLoadedListener {
	final FacadeResetListener parent;

	ResetPasswordConfirmListener(FacadeResetListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityFacade facade = parent.facade;
		facade.setProgressVisible(true);
		try {
			// The email is read from the facade's profile when the button is clicked and is paired
			// with the signed-in profile from Authorizer. If building or sending the request
			// throws, the indicator is hidden again and the error is only logged.
			UserInfoRequest request = new UserInfoRequest(Authorizer.getProfile(), facade.profile.getEmail());
			CentralServiceClient.requestRemove(request, this);
		} catch (Exception e) {
			facade.setProgressVisible(false);
			AppLog.log(e);
		}
	}

	@Override
	public void onLoaded(EmptyResponse response) {
		ActivityFacade facade = parent.facade;
		facade.setProgressVisible(false);
		// A null response still hides the progress indicator but shows no message.
		if (response != null)
			DialogFactory.createDialog(facade, null, facade.getString(R.string.instructions_reset_password_sent_to_your_email),
					facade.getString(R.string.ok), null, null, null, null, null);
	}
}
