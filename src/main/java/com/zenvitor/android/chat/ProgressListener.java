/*
 * Callback that receives a single progress value as work advances.
 */
package com.zenvitor.android.chat;

public interface ProgressListener
{
	void onProgress(int progress);
}
