/*
 * Decides when to log a "Start User Session" analytics event. startSession logs when the session's
 * name differs from the last one logged, or when markStart was called at least a minute earlier.
 * setReason tags the next event, after which the reason reverts to Resume. When the authorizer is
 * not ready or has no session, the tracked user and start time are cleared, so the next ready
 * session logs again.
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.device.AppInstallInfo;

import java.util.HashMap;
import java.util.Map;

public class UserSessionTracker {
	private long startTime = 0;
	/**
	 * Applies to the next logged event only.
	 */
	private SessionReason reason = SessionReason.Resume;
	private String lastUserId = "";
	
	private void logSessionStart(UserSession session, Orientation currentOrientation) {
		String localizationAppLanguage = session.getAccountProfile().getAppLanguage();
		String currentAppLanguage = session.getAccountProfile().getCurrentAppLanguage();
		Map<String, String> eventArgs = new HashMap<String, String>();
		// An empty saved language is reported as "Default". An empty current language falls back
		// to LanguageManager's language.
		eventArgs.put("App Language", TextUtils.isEmpty(localizationAppLanguage) ? "Default" : localizationAppLanguage);
		eventArgs.put("Current App Language", TextUtils.isEmpty(currentAppLanguage) ? LanguageManager.getLanguage() : currentAppLanguage);
		eventArgs.put("Device Language", LanguageManager.getSystemLanguageTag());
		eventArgs.put("Store Name", AppInstallInfo.getInstaller());
        eventArgs.put("Reason", reason.toString());
        // Orientation is left out when it is null or NONE.
        if (currentOrientation != null && currentOrientation != Orientation.NONE)
            eventArgs.put("Orientation", OrientationTracker.getOrientationName(currentOrientation));
		AnalyticsTracker.logEventWithParams("Start User Session", eventArgs);
	}
	
	private void reset() {
		startTime = 0;
		lastUserId = "";
	}

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void startSession(Orientation existingOrientation) {
        if (Authorizer.isReady()) {
            UserSession session = Authorizer.getSession();
            if (session != null) {
                // Example: after markStart at time T, for the same user, a call at T+30000 ms does
                // nothing and keeps startTime, while a call at T+90000 ms logs. With startTime 0,
                // the same user never triggers another event.
                if (!session.getName().equals(lastUserId) || (startTime != 0 && (System.currentTimeMillis() - startTime) >= 1 * 60 * 1000)) {
                    lastUserId = session.getName();
                    // Clearing startTime means another markStart is needed before elapsed time can
                    // trigger a new event for this user.
                    startTime = 0;
                    logSessionStart(session, existingOrientation);
                    reason = SessionReason.Resume;
                }
            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    public void setReason(SessionReason reason) {
        this.reason = reason;
    }
}
