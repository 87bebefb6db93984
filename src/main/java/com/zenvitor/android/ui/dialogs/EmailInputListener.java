package com.zenvitor.android.ui.dialogs;

/**
 * Receives the e-mail address typed into an input dialog when its confirm button is pressed.
 */
public interface EmailInputListener {
	void onEmailEntered(String email);
}
