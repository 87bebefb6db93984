/*
 * Two-state flag that distinguishes hidden from shown.
 */
package com.zenvitor.android.ui.custom;

public enum ViewVisibility {
	HIDDEN,
	SHOWN
}
