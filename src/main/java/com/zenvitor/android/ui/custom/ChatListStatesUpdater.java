/*
 * Runnable that calls updateCountdown on its ControlChatListStates when it runs.
 */
package com.zenvitor.android.ui.custom;

class ChatListStatesUpdater implements Runnable {
	final ControlChatListStates owner;

	ChatListStatesUpdater(ControlChatListStates owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateCountdown();
	}
}
