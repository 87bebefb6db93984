/*
 * Single-method callback for signalling that some work has finished.
 */
package com.zenvitor.android.help_classes;

public interface OnFinishListener{
	public void onFinished();
}
