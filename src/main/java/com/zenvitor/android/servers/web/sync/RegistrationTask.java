/*
 * Completes sign-in or registration from a finished ResponseCallback in the background and reports
 * an AuthState to an optional listener. A non-200 reply yields an empty state and broadcasts
 * maintenance info when there is any. A non-zero error code returns with only the token and code
 * set. On success the profile is stored through Authorizer.login, and for registration state 1 the
 * login and avatar broadcasts go out through the owning ServiceTasks.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.network.ResponseCallback;
import com.zenvitor.android.net.response.AuthResponse;
import com.zenvitor.android.net.response.ResponseBody;
import com.zenvitor.android.servers.central.AuthListener;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.files.AvatarCacheFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class RegistrationTask extends AsyncTask<ResponseCallback, Integer, AuthState> {

	final ServiceTasks owner;
	final AuthListener listener;

	RegistrationTask(ServiceTasks owner, AuthListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	protected AuthState registerUser(ResponseCallback[] params) {
		AuthState authState = new AuthState();
		try {
			ResponseCallback callback = params[0];
			AuthResponse resp = callback.getResponse();
			if (resp.getCode() != 200) {
				ResponseBody maintenance = resp.getAuthorizeError();
				if (maintenance != null)
					owner.sendMaintenance(maintenance);
				return authState;
			}
			authState.setToken(resp.getMessage());
			authState.setCode(resp.getErrorCode());
			if (resp.getErrorCode() != 0)
				return authState;

			// Logged in is the opposite of isNewAccount, so a new account is reported as not
			// logged in.
			authState.setLoggedIn(!resp.isNewAccount());
			try {
				JUser user = resp.getUserProfile();
				if (user == null)
					return authState;
				authState.setUser(user);
				//write to Authroizer личные данные
				Authorizer.login(resp);
				AuthorizeBase session = Authorizer.getSession();

				if (session != null && session.getAccountProfile().getRegistrationState() == 1) {
					owner.sendBroadcast("ActionLogin", new Bundle());
					String avatarUrl = user.getAvatarUrl();
					// A failed avatar download is only logged and skips the ActionProfileImage
					// broadcast, while the ActionLogin broadcast has already been sent.
					if (!TextUtils.isEmpty(avatarUrl))
						try {
							EnabledMediaFile mediaFile = new EnabledMediaFile(new AvatarCacheFile(MediaEndpoint.getFileUrl(avatarUrl)));
							MediaCache.downloadImage(mediaFile);
							Bundle bundle = new Bundle();
							bundle.putString("Tag", user.getUserId());
							owner.sendBroadcast("ActionProfileImage", bundle);
						} catch (Exception e) {
							AppLog.log(e);
						}
				}
			} catch (Exception e) {
				// Failures after the error-code check, including in Authorizer.login, give code 2
				// with the registration message; failures while reading the response give code 1
				// with the connection message.
				authState.setCode(2);
				authState.setToken(owner.service.getString(R.string.oops_registration));
				AppLog.log(e);
			}
		} catch (Exception e) {
			authState.setCode(1);
			authState.setToken(owner.service.getString(R.string.check_internet_connection));
			AppLog.log(e);
		}
		return authState;
	}

	protected void notifyRegistration(AuthState result) {
		super.onPostExecute(result);
		if (listener != null)
			listener.onAuthorized(result);
	}

	@Override
	protected AuthState doInBackground(ResponseCallback... params) {
		return registerUser(params);
	}

	@Override
	protected void onPostExecute(AuthState result) {
		notifyRegistration(result);
	}
}
