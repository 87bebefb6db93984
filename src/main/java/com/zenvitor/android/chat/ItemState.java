/*
 * The five states ItemBase.getAssetState can report for a row's asset.
 */
package com.zenvitor.android.chat;

public enum ItemState {
	NONE,
	NORMAL,
	PROCESSING,
	BROKEN,
	REPEAT;
}
