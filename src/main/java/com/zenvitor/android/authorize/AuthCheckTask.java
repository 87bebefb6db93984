/*
 * Runs on a pool thread from AuthManager.refresh. It probes the network with a request race and
 * passes the outcome to AuthManager's maintenance handling.
 */
package com.zenvitor.android.authorize;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.network.Endpoint;
import com.zenvitor.android.help_classes.network.RequestException;
import com.zenvitor.android.help_classes.network.RequestRace;
import com.zenvitor.android.help_classes.config.ServerConfig;

final class AuthCheckTask implements Runnable {

	@Override
	public void run() {
		ServerConfig conf = null;
		try {
			// If settings need a login, conf stays null and the race targets the two public
			// endpoints instead of the configured ping URL.
			conf = Authorizer.getSettings();
		} catch (LoginRequiredException e) {
			// without settings the public endpoints are checked below
		}
		try {
			if (conf == null)
				new RequestRace<>(1, new Endpoint[]{Endpoint.GOOGLE, Endpoint.BAIDU}).execute();
			else
				new RequestRace<>(1, new Endpoint[]{new Endpoint(conf.getPingUrl())}).execute();
		} catch (RequestException e) {
			// A request failure carries an AuthResponse as its error, and that response becomes
			// the state.
			AuthManager.INSTANCE.applyMaintenance((AuthResponse)e.getError());
			return;
		} catch (Exception e) {
			AppLog.log(e);
			// Any other failure leaves the state unchanged and only shows the screen for the
			// current state.
			AuthManager.showMaintenance(AuthManager.INSTANCE.getCurrentState());
			return;
		}
		// The race completed, so a response with code -10 that is not version gated is applied.
		AuthManager.INSTANCE.applyMaintenance(new AuthResponse(-10).setVersionGated(false));
	}
}
