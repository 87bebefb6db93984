/*
 * Runnable that scrolls the owner's scroll view fully to the bottom.
 */
package com.zenvitor.android.ui.custom;

class ScrollToBottomRunnable implements Runnable {
	final ControlHudVoicePlay owner;

	ScrollToBottomRunnable(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(android.view.View.FOCUS_DOWN);
	}
}
