package com.zenvitor.android.session;

/**
 * Receives the automated test runner's start, log lines and cancel.
 */
public interface SessionListener2 {
	void onStart2();

	void log(String text);

	void onCancel();
}
