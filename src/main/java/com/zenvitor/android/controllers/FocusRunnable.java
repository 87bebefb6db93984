package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.PopupController;

/**
 * Posted task that focuses the input field and then calls show on the popup, if one was given.
 * Exceptions are logged, not rethrown.
 */
class FocusRunnable implements Runnable {
	final TranslatePanel controller;
	final PopupController callback;

	FocusRunnable(TranslatePanel controller, PopupController callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			controller.inText.requestFocus();
			if (callback != null)
				callback.show();
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
