package com.zenvitor.android.ui.custom;

/**
 * Receives progress as an int, plus show and hide notifications.
 */
public interface ProgressCallback {
	void onProgress(int progress);
	void onShow();
	void onHide();
}
