/*
 * When its OnFinishListener callback fires, posts a DismissViewRunnable to the view's queue, so
 * the removal runs later on the UI thread.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class DismissViewAction implements OnFinishListener {
	final ImagePreviewPageHelper controller;
	final View view;
	
	DismissViewAction(ImagePreviewPageHelper controller, View view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void onFinished() {
		view.post(new DismissViewRunnable(this));
	}
}
