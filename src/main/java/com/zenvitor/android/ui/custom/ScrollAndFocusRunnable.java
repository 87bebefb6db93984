/*
 * Scrolls the owner's scroll view to the bottom, focuses the comment field, then makes the text
 * field focusable again, including in touch mode.
 */
package com.zenvitor.android.ui.custom;

class ScrollAndFocusRunnable implements Runnable {
	final ControlHudVoicePlay owner;

	ScrollAndFocusRunnable(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(android.view.View.FOCUS_DOWN);
		owner.commentEdit.requestFocus();
		owner.inputTextEdit.setFocusable(true);
		owner.inputTextEdit.setFocusableInTouchMode(true);
	}
}
