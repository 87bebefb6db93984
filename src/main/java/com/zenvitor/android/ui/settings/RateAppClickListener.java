/*
 * Handles the rate row on the About screen by logging a "Rate app" action under the "Action About"
 * event. It then opens the app's page through MarketUtils.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.MarketUtils;

import java.util.HashMap;
import java.util.Map;

class RateAppClickListener implements View.OnClickListener {
	final AboutSettingsFragment fragment;

	RateAppClickListener(AboutSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("Action", "Rate app");
		AnalyticsTracker.logEventWithParams("Action About", params);
		// The page is opened from the program controller's current activity rather than from the
		// fragment.
		MarketUtils.openAppPage(AppUtils.getProgramController().getCurrentActivity());
	}
}
