/*
 * Passes changed user profiles to the chat room's current fragment and drops them when no fragment
 * is set.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class ChatRoomProfileReceiver extends ReceiverProfile {
	final ActivityChatRoom activity;

	ChatRoomProfileReceiver(ActivityChatRoom activity) {
		this.activity = activity;
	}

	@Override
	public void onProfileChanged(List<User> items) {
		if (activity.currentFragment != null)
			activity.currentFragment.setUsers(items);
	}
}
