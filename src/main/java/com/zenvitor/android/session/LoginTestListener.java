package com.zenvitor.android.session;

/**
 * Receives the automated test runner's start, log lines and cancel.
 */
public interface LoginTestListener {
	void onRunStarted();

	void log(String text);

	void onCancel();
}
