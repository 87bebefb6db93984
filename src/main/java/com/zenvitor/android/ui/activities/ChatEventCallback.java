/*
 * Chat list listener: on each change it refreshes the chat tab and then asks the navigation
 * activity to fetch services.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.messages.ChatListState;

class ChatEventCallback extends ChatListState {
	ChatEventCallback(final ActivityNavigationChat activity){
		this.activity = activity;
	}
	
	final ActivityNavigationChat activity;

	@Override
	public void onChanged() {
		activity.updateChatTab();
		activity.getServices();
	};
	
}
