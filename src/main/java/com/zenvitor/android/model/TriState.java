/*
 * Three-valued setting FALSE, TRUE and BASE, at ordinals 0 to 2.
 */
package com.zenvitor.android.model;

public enum TriState {
	FALSE,
	TRUE,
	BASE
}
