/*
 * Carries one login outcome to its callback; LoginRunnable posts it so the callback runs on the
 * main thread.
 */
package com.zenvitor.android.session;

import com.zenvitor.android.help_classes.ResultCallback;

class LoginResultRunnable implements Runnable {
	final ResultCallback callback;
	final boolean success;

	LoginResultRunnable(ResultCallback pCallback, boolean pSuccess) {
		callback = pCallback;
		success = pSuccess;
	}

	@Override
	public void run() {
		callback.onResult(success);
	}
}
