/*
 * Two display modes, NONE and FULL, passed to WordGame serialization.
 */
package com.zenvitor.android.model;

public enum DisplayMode {
	NONE,
	FULL;
}
