/*
 * Turns two broadcast actions into calls on a CountListener. An "InvalidateCache" intent reports
 * its "Id" extra as progress, and an "ActionProfileImage" intent tagged "InvalidateViewSearch"
 * signals completion. Register the receiver with the filter from getFilter.
 */
package com.zenvitor.android.servers.central;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class FindUserBroadcastReceiver extends BroadcastReceiver {
	
	private final IntentFilter __filter = new IntentFilter();
	private final CountListener __listener;

	public FindUserBroadcastReceiver(CountListener listener) {
		__listener = listener;
		__filter.addAction("InvalidateCache");
		__filter.addAction("ActionProfileImage");
	}

	public IntentFilter getFilter() {
		return __filter;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		Bundle extras = data.getExtras();
		// Intents without extras are dropped for both actions.
		if (extras == null)
			return;

		if ("InvalidateCache".equals(data.getAction())) {
			// Bundle.getInt yields 0 when "Id" is absent.
			int count = extras.getInt("Id");
			__listener.onProgress(count);
		} else if ("ActionProfileImage".equals(data.getAction())) {
			String tag = extras.getString("Tag");
			if ("InvalidateViewSearch".equals(tag)) {
				__listener.onComplete();
			}
		}
	}
}
