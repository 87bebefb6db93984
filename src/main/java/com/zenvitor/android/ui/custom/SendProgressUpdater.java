/*
 * When run, acts only if the message is still in SEND_PROGRESS. It then marks the message's
 * progress as shown and switches the cell from the status image to a started progress animation.
 * Any other delivery state leaves the cell untouched.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.model.MessageStatus;

class SendProgressUpdater implements Runnable {
	final ChatCellState owner;
	final ItemBase message;

	SendProgressUpdater(ChatCellState state, ItemBase message) {
		this.owner = state;
		this.message = message;
	}

	@Override
	public void run() {
		if (message.getDeliveryState() == MessageStatus.SEND_PROGRESS) {
			message.setProgressShown(true);
			owner.setVisibility(true);
			owner.statusImage.setVisibility(View.GONE);
			owner.progressAnimator.setVisibility(View.VISIBLE);
			owner.progressAnimator.start();
		}
	}
}
