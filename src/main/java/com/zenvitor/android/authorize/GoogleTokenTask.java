/*
 * Fetches a Google OAuth token for the chosen account off the main thread. Back on the main thread
 * it wraps the token in an AccountTokenRequest for the central endpoints and sends it to the host
 * as event 1. A missing token, or a failure building the request, sends the failure event instead.
 */
package com.zenvitor.android.authorize;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.AccountTokenRequest;

class GoogleTokenTask extends AsyncTask<Void, Void, String> {
			
	final GoogleAuthenticator owner;
	final String accountName; 
	
	GoogleTokenTask(GoogleAuthenticator owner, String accountName) {
		this.owner = owner;
		this.accountName = accountName;
	}

	protected String getToken(Void... params) {
		
		// Builds "oauth2: " followed by the space-separated scopes.
		String scopes = String.format("oauth2: %s %s %s", "https://www.googleapis.com/auth/plus.login", "profile", "email");
		String token = null;
		Activity activity = owner.host.getActivity();
		try {
			token = GoogleAuthUtil.getToken(activity, accountName, scopes);
		} catch (UserRecoverableAuthException userRecoverableException) {		
			// The recovery UI is posted while this method still returns null, so onTokenReceived
			// also sends the failure event.
			owner.showError(userRecoverableException);
		} catch (Exception ex) {
			AppLog.log(ex);		
		} 
		return token;
	}
	
	protected void onTokenReceived(String accessToken) {
		// Nothing is sent if the owner never got a host.
		if (owner.host != null)
		{
			if (!TextUtils.isEmpty(accessToken)){
				try {
					AccountTokenRequest req = new AccountTokenRequest(Authorizer.getProfile(), accessToken);
					owner.host.sendEvent(GoogleAuthenticator.class, 1, req);
				} catch (Exception ex) {
					AppLog.log(ex);
					owner.notifyFailed();
				}
			}
			else {
				owner.notifyFailed();
			}
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return getToken(params);
	}
	
	@Override
	protected void onPostExecute(String token) {
		onTokenReceived(token);
	}
}
