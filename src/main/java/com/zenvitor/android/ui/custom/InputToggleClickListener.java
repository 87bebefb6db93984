/*
 * On click, focuses the text field in TEXT mode and the comment field otherwise, then asks the
 * keyboard holder, if one is set, to lock the keyboard.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class InputToggleClickListener implements View.OnClickListener {
	final ControlHudVoicePlay owner;

	InputToggleClickListener(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.inputMode == InputMode.TEXT)
			owner.inputTextEdit.requestFocus();
		else
			owner.commentEdit.requestFocus();
		if (owner.keyboardHolder != null)
			owner.keyboardHolder.lockKeyboard();
	}
}
