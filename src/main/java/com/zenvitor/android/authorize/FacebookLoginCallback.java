/*
 * Handles three outcomes for FacebookAuthenticator and reports each one to its host. Only a result
 * carrying an access token leads to a request event.
 */
package com.zenvitor.android.authorize;

import com.facebook.AccessToken;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.AuthorizedGetRequest;

class FacebookLoginCallback implements com.facebook.n<com.facebook.login.w> {
	
	final FacebookAuthenticator owner;
	
	FacebookLoginCallback(FacebookAuthenticator owner) { this.owner = owner; }

	// Login cancelled
	@Override
	public void a() {
		owner.notifyFailed();
	}

	// Login succeeded
	@Override
	public void a(com.facebook.login.w loginResult) {
		if (loginResult != null && loginResult.a() != null){
			AccessToken accessToken = loginResult.a();
			try {
				// Builds the request against the central endpoints. If Authorizer.getProfile
				// throws because no account state can be loaded, the failure event is sent
				// instead.
				AuthorizedGetRequest req = new AuthorizedGetRequest(Authorizer.getProfile(), accessToken.b(), accessToken.i());
				// Event 1 carries the finished request object for the host to send.
				owner.host.sendEvent(FacebookAuthenticator.class, 1, req);
			} catch (Exception ex) {				
				AppLog.log(ex);
				owner.notifyFailed();
			}
		} else {
			owner.notifyFailed();
		}
	}

	// Login failed
	@Override
	public void a(com.facebook.p exception) {
		owner.notifyFailed();
		AppLog.log(exception);
	}
}
