package com.zenvitor.android.ui.dialogs;

/**
 * Receives the text typed into an input dialog when its confirm button is pressed.
 */
public interface ReasonCallback {
	void onReasonEntered(String reason);
}
