/*
 * Three download progress states: none yet, partial, and complete.
 */
package com.zenvitor.android.model;

public enum DownloadState {
	NEVER,
	PARTIALLY,
	COMPLETE
}
