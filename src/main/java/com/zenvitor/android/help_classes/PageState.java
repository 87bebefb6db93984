/*
 * Result of a text layout pass: height overflow, width overflow, or fits.
 */
package com.zenvitor.android.help_classes;

public enum PageState {
	EPageState_HOverflow,
	EPageState_WOverflow,
	EPageState_Normal
}
