/*
 * Passes each changed last-view id to the chat service's sync manager as a tag.
 */
package com.zenvitor.android.servers.web;

import com.zenvitor.android.servers.receivers.ReceiverLastViewId;

class ChatViewReceiver extends ReceiverLastViewId {
	final ChatService service;
	
	ChatViewReceiver(ChatService s) {
		service = s;
	}

	@Override
	public void onLastViewChanged(String viewId) {
		this.service.chatManager.addTag(viewId);
	}
	

}
