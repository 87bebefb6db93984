/*
 * Enumerates the styles a progress indicator can be given.
 */
package com.zenvitor.android.ui.custom;

public enum ProgressStyle {
	NONE,
	CUSTOM,
	LRP_ATOM_COLORED,
	LRP_ATOM_COLORED_BLACK,
	LRP_ATOM_GRAY,
	LRP_CIRCLE_GRAY
}
