/*
 * When the comment field gains focus, records its selection range on the owning
 * ControlHudVoicePlay and asks the keyboard holder, if one is set, to lock the keyboard; losing
 * focus does nothing.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class CommentInputFocusListener implements View.OnFocusChangeListener {
	final ControlHudVoicePlay owner;

	CommentInputFocusListener(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.commentSelectionStart = owner.commentEdit.getSelectionStart();
			owner.commentSelectionEnd = owner.commentEdit.getSelectionEnd();
			if (owner.keyboardHolder != null)
				owner.keyboardHolder.lockKeyboard();
		}
	}
}
