/*
 * Click listener that finishes the reset-content activity whenever any view is clicked.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

class ResetContentClickListener implements View.OnClickListener {
	final ActivityResetContent activity;

	ResetContentClickListener(ActivityResetContent activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.finish();
	}
}
