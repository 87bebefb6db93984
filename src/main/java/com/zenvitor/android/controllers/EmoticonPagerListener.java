package com.zenvitor.android.controllers;

public interface EmoticonPagerListener {
	/**
	 * Also sent when the adapter reports a backspace.
	 */
	void onMoreRequested();
	/**
	 * Callback function called when emoticon was selected by user.
	 * @param emoticon emoticons code
	 */
	void onEmoticonSelected(String emoticon);
}
