/*
 * Callback with a single method that signals that a piece of work is done.
 */
package com.zenvitor.android.ui.activities;

public interface SimpleCallback {
	void onDone();
}
