/*
 * Handles the verify-email button on the account screen. When the fragment has a listener, it logs
 * a "Verify Email" action and sends message 1 with no data.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class VerifyEmailClickListener implements View.OnClickListener {
	final AccountManagementFragment fragment;

	VerifyEmailClickListener(AccountManagementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// With no listener, the click does nothing, not even the logging.
		if(fragment.listener != null) {
	    	Map<String, String> params = new HashMap<String, String>();
	    	params.put("Action", "Verify Email");
			AnalyticsTracker.logEventWithParams("Action Tab Settings", params);
			fragment.listener.onChanged(fragment, 1, null);
		}
	}
}
