/*
 * Wraps the input connection of a ControlChatInputText and turns a single-character backward
 * deletion into key events; every other deletion goes to the wrapped connection.
 */
package com.zenvitor.android.ui.custom;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class ChatInputConnection extends InputConnectionWrapper {
	final ControlChatInputText text;

	public ChatInputConnection(ControlChatInputText text, InputConnection target, boolean mutable) {
		super(target, mutable);
		this.text = text;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// A single backspace is delivered as DEL key events so key listeners see it
		if (beforeLength == 1 && afterLength == 0) {
			// Both DOWN and UP are sent, but the && skips UP if sending DOWN returns false; the
			// result is true only when both sends succeed.
			return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
		return super.deleteSurroundingText(beforeLength, afterLength);
	}
}
