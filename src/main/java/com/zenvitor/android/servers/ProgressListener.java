/*
 * Callback interface with one method, onProgress, which takes an int named percent.
 */
package com.zenvitor.android.servers;

public interface ProgressListener {
	public void onProgress(int percent);
}
