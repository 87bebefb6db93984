package com.zenvitor.android.ui.custom;

/**
 * Hears the soft keyboard from ControlKeyboardDetector: its height, and when it shows or hides.
 */
public interface ProgressCallback {
	void onHeightChanged(int height);
	void onKeyboardShown();
	void onKeyboardHidden();
}
