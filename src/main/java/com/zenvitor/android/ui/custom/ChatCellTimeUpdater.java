/*
 * Measures how long ago the message's date was, as the current time minus that date in
 * milliseconds, and passes this elapsed time with the message to ChatCellState.updateSendProgress.
 */
package com.zenvitor.android.ui.custom;

import com.zenvitor.android.chat.ItemBase;

class ChatCellTimeUpdater implements Runnable {
	final ChatCellState owner;
	final ItemBase message;

	ChatCellTimeUpdater(ChatCellState state, ItemBase message) {
		this.owner = state;
		this.message = message;
	}

	@Override
	public void run() {
		long lTimeStart = message.getDate().getTime();
		long progressTime = System.currentTimeMillis() - lTimeStart;
		owner.updateSendProgress(progressTime, message);
	}
}
