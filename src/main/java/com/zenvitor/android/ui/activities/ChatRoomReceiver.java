/*
 * Broadcast receiver that asks the chat room's current fragment to refresh on every intent it
 * receives; the intent's content is never read, and nothing happens without a fragment.
 */
package com.zenvitor.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatRoomReceiver extends BroadcastReceiver {
	final ActivityChatRoom activity;

	ChatRoomReceiver(ActivityChatRoom activity) {
		this.activity = activity;
	}

	@Override public void onReceive(Context context, Intent intent) {
		if (activity.currentFragment != null)
			activity.currentFragment.refresh();
	}
}
