/*
 * Completes a Google login started from the discover screen, holding the page class, request code
 * and data to forward once login succeeds. On success it logs an analytics event and, if the
 * GOOGLE_PLUS section fragment exists and implements AuthHost, passes the stored event to it
 * through sendEvent. On failure nothing is forwarded, and in both cases the progress view is
 * hidden at the end.
 */
package com.zenvitor.android.ui.activities;

import android.app.Fragment;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthHost;
import com.zenvitor.android.servers.central.BooleanListener;
import com.zenvitor.android.model.AppSection;

import java.util.HashMap;
import java.util.Map;

class GoogleLoginCallback implements BooleanListener {

    private final ActivityNavigationDiscover activity;
    private final Class pageClass;
    private final int requestCode;
    /**
     * Opaque payload passed unchanged to AuthHost.sendEvent.
     */
    private final Object data;

    GoogleLoginCallback(ActivityNavigationDiscover activity, Class pageClass, int requestCode, Object data) {
        this.activity = activity;
        this.pageClass = pageClass;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void onChanged(boolean isSuccess) {
        if (isSuccess) {
            Map<String, String> flurryParams = new HashMap<String, String>();
            flurryParams.put("Action", "Login With Google");
            AnalyticsTracker.logEventWithParams("Action Tab Discover", flurryParams);
            final Fragment fragment = activity.findSectionFragment(AppSection.GOOGLE_PLUS);
            if (fragment != null && (fragment instanceof AuthHost)) {
                AuthHost authHost = (AuthHost) fragment;
                authHost.sendEvent(pageClass, requestCode, data);
            }
        }
        activity.setProgressVisible(false);
    }
}
