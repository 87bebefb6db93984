/*
 * On gaining focus, saves the text field's selection start and end on the owning
 * ControlHudVoicePlay and locks the keyboard through its holder when one is set; focus loss is
 * ignored.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class TextInputFocusListener implements View.OnFocusChangeListener {
	final ControlHudVoicePlay owner;

	TextInputFocusListener(ControlHudVoicePlay owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.textSelectionStart = owner.inputTextEdit.getSelectionStart();
			owner.textSelectionEnd = owner.inputTextEdit.getSelectionEnd();
			if (owner.keyboardHolder != null)
				owner.keyboardHolder.lockKeyboard();
		}
	}
}
