package com.zenvitor.android.session;

import com.zenvitor.android.help_classes.ResultCallback;

/**
 * Logs in on a pool thread and hands the outcome to the callback on the main thread.
 */
class LoginRunnable implements Runnable {
	final ChatSessionManager owner;
	final ResultCallback callback;

	LoginRunnable(ChatSessionManager pOwner, ResultCallback pCallback) {
		owner = pOwner;
		callback = pCallback;
	}

	@Override
	public void run() {
		owner.post(new LoginResultRunnable(callback, owner.login()));
	}
}
