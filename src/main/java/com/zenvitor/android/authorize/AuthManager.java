/*
 * Keeps the app's maintenance state in one shared instance. It restores the state from preferences
 * on first use, updates it from broadcasts and network checks, and opens the maintenance screen
 * when needed. The constructor stamps the installation protocol on first run and registers a local
 * broadcast receiver. Reads go through getCurrentState, and applyMaintenance replaces the
 * response. Both paths lock the instance through loadState.
 */
package com.zenvitor.android.authorize;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.state.AuthContext;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.Version;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.ui.activities.ActivityAutomatedTests;
import com.zenvitor.android.ui.activities.ActivityMaintenance;

public class AuthManager {
	public static AuthManager INSTANCE = new AuthManager();

	private final ReceiverMaintenance maintenanceReceiver;
	private AuthContext authState;
	/**
	 * Protocol number written at first installation; isVersionMatch compares the stored value
	 * against it.
	 */
	private final int version = 3;

	private AuthManager() {
		maintenanceReceiver = new AuthMaintenanceReceiver(this);
		authState = new AuthContext();
		// A stored 0 is read as unset, so only the first run writes it; an older stored value
		// stays and makes isVersionMatch false.
		if (AppPreferences.instance.getInstallationProtocol() == 0)
            AppPreferences.instance.setInstallationProtocol(version);
		registerReceiver();
	}

	public static AuthResponse getCurrent() {
		return INSTANCE.getCurrentState();
	}

	public synchronized AuthContext loadState() {
		// Only an empty context is filled, so the saved response is read once and not again while
		// the context holds a state.
		if (authState.isEmpty()) {
			try {
				String response = AppPreferences.instance.getMaintenance();
				if (!TextUtils.isEmpty(response)) {
					AuthResponse authResponse = new AuthResponse(response);
					// A version-gated response is lifted when the protocol matches and the
					// installed version compares at or above the server's version; otherwise it
					// stays in force.
					if (authResponse.isVersionGated() && isVersionMatch()) {
						Version serverVersion = Version.parse(authResponse.getVersion());
						if (getPreferences().compareTo(serverVersion) >= 0) {
                            authState.setResponse(AuthResponse.OK); //всё в порядке, сервер мне сообщил что я в порядке, теперь я так думаю. =)
                        } else {
							authState.setResponse(authResponse);
                        }
					} else {
						authState.setResponse(authResponse);
                    }
				} else {
					if (isVersionMatch())
						authState.setResponse(AuthResponse.OK); //всё в порядке, я версия такая-то, значит так буду жить. =)
					else
						authState.setResponse(new AuthResponse(1).setVersionGated(true).setVersion(AppInstallInfo.getVersionName()));
				}
			} catch (Exception e) {
				authState.setResponse(AuthResponse.OK); //в любом случае мне ментенанса не надо !!!
				AppLog.log(e);
			}
		}
		return authState;
	}

	static void showMaintenance(AuthResponse response) {
		// No screen is opened while the automated-tests activity is resumed.
		if (ActivityAutomatedTests.resumed.get())
			return;

		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		// The screen starts for a non-OK response, and also restarts when the maintenance screen
		// is already in front, even for an OK response.
		if (activity != null && (!response.isOk() || activity.getClass().equals(ActivityMaintenance.class))) {
			Intent intent = new Intent(activity, ActivityMaintenance.class);
			activity.startActivity(intent);
		}
	}

	final synchronized void applyMaintenance(AuthResponse response) {
		// loadState runs first so that the saved state is restored before the new response
		// replaces it.
		AuthContext state = loadState();
		state.setResponse(response);
		// The profile read back from the state, not the raw argument, decides whether the screen
		// opens.
		showMaintenance(state.getState().getProfile());
	}

	public static void checkMaintenance() {
		AuthResponse response = INSTANCE.getCurrentState();
		if (!response.isOk())
			showMaintenance(response);
	}

	final void handleError(AuthResponse response) {
		// Only a code -11 response that is not yet reported sends a user-info report; null is
		// ignored.
		if (response != null && response.getCode() == -11 && !response.isReported())
			AnalyticsTracker.reportUserInfo();
	}


    public static boolean isMaintenance() {
        AuthResponse response = INSTANCE.getCurrentState();
        // A null current response counts as no maintenance.
        return response != null && !response.isOk();

	}

	public static void refresh() {
		// The check makes network requests, so it runs on the shared pool and not on the caller's
		// thread.
		ExecutorPools.pool.execute(new AuthCheckTask());
	}

	public static void clearSession() {
		SessionManager.startStreamService();
	}

	public static boolean isVersionMatch() {
		return AppPreferences.instance.getInstallationProtocol() == INSTANCE.version;
	}

	private void registerReceiver() {
		// Registered with the local broadcast manager for the maintenance action, so only
		// broadcasts sent within the app reach it.
		LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(maintenanceReceiver, ReceiverMaintenance.createFilter());
	}

	private static Version getPreferences() {
		return Version.parse(AppInstallInfo.getVersionName());
	}

	public AuthResponse getCurrentState() {
		return loadState().getState().getProfile();
	}
}
