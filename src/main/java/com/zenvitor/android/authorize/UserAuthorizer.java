/*
 * Turns user sign-in actions into requests sent through the host stored by start. authorize and
 * authorizeWithCredentials send event 2 with a user or login request, and revoke sends event 4
 * with an update request. start must come first, and each method passes on LoginRequiredException
 * from Authorizer.getProfile.
 */
package com.zenvitor.android.authorize;

import android.content.Intent;

import com.zenvitor.android.network.request.CredentialsRequest;
import com.zenvitor.android.network.request.UserRequest;
import com.zenvitor.android.network.request.UserUpdateRequest;
import com.zenvitor.android.servers.central.JUser;

public class UserAuthorizer implements AuthHandler {
	private AuthHost listener;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void start(AuthHost _listener) {
		listener = _listener;

	}

	public void authorize(JUser user) throws LoginRequiredException {
		listener.sendEvent(UserAuthorizer.class, 2, new UserRequest(Authorizer.getProfile(), user));
	}

	public void authorizeWithCredentials(String login, String password) throws LoginRequiredException {
		listener.sendEvent(UserAuthorizer.class, 2,
				new CredentialsRequest(Authorizer.getProfile()).setLogin(login).setPassword(password));
	}

	public void revoke(JUser _user) throws LoginRequiredException {
		listener.sendEvent(UserAuthorizer.class, 4, new UserUpdateRequest(Authorizer.getProfile(), _user));
	}
}
