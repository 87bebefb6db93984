/*
 * Two touch states for a view: normal or touched.
 */
package com.zenvitor.android.help_classes;

public enum TouchState {
	NORMAL,
	TOUCHED, 
}
