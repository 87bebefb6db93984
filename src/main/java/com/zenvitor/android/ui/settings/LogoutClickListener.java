/*
 * Handles taps on the settings screen's logout button by logging an analytics event and passing
 * message id 6, with no data, to the fragment's action listener.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class LogoutClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no listener attached the tap is ignored completely, including the analytics event.
        if (fragment.actionListener != null) {
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("Action", "Logout");
            AnalyticsTracker.logEventWithParams("Action Tab Settings", obj);
            fragment.actionListener.onChanged(fragment, 6, null);
        }
    }
}
