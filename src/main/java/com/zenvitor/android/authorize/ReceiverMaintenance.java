/*
 * Base receiver for the maintenance broadcast: it matches the action string, parses the string
 * extra into an AuthResponse and hands subclasses only successful parses.
 */
package com.zenvitor.android.authorize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.AppLog;

public abstract class ReceiverMaintenance extends BroadcastReceiver {
	public static IntentFilter createFilter() {
		return new IntentFilter("ActionMaintenance");
	}

	public abstract void onMaintenance(AuthResponse _details);

	private static AuthResponse parseResponse(Intent intent) {
		try {
			String response = intent.getStringExtra("Maintenance");
			// A missing or empty extra and any parsing exception all yield null, and then
			// onMaintenance is not called.
			if (!TextUtils.isEmpty(response))
				return new AuthResponse(response);
		} catch (Exception e) {
			AppLog.log(e);
		}
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked here as well as in the filter, so the receiver ignores any other
		// intent it is given.
		if ("ActionMaintenance".equals(intent.getAction())) {
			AuthResponse response = parseResponse(intent);
			if (response != null)
				onMaintenance(response);
		}
	}
}
