/*
 * When run, toggles the soft keyboard through the app context's InputMethodManager, unless the
 * owning ControlKeyboardDetector's keyboardLocked flag is set at that moment.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zenvitor.android.help_classes.AppUtils;

class KeyboardToggleRunnable implements Runnable {
	final ControlKeyboardDetector owner;

	KeyboardToggleRunnable(ControlKeyboardDetector owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.keyboardLocked) {
			InputMethodManager imm = (InputMethodManager)AppUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}
}
