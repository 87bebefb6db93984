/*
 * Auth host passed to the user authorizer during account creation. It supplies the facade as the
 * activity and turns the user update event into a central server request whose reply goes to
 * FacadeUserCallback.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;

import com.zenvitor.android.authorize.AuthHost;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.CentralServiceClient;

class FacadeAuthCallback implements AuthHost {
	final FacadeAccountCallback owner;

	FacadeAuthCallback(FacadeAccountCallback owner) {
		this.owner = owner;
	}

	@Override
	public void sendEvent(Class senderType, int eventType, Object data) {
		// Event 4 carries the user update request
		if (eventType == 4) {
			// Progress stays shown until FacadeUserCallback hides it, and a failed cast or request
			// hides it here; all other event types are ignored.
			owner.owner.facade.setProgressVisible(true);
			try {
				CentralServiceClient.requestUserUpdate((UserUpdateRequest) data, new FacadeUserCallback(this));
			} catch (Exception e) {
				AppLog.log(e);
				owner.owner.facade.setProgressVisible(false);
			}
		}
	}

	@Override
	public Activity getActivity() {
		return owner.owner.facade;
	}
}
