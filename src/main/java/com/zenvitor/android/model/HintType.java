/*
 * Hint kinds, from NONE to UNLOCK_MOUSE, with ordinals only.
 */
package com.zenvitor.android.model;

public enum HintType {
	NONE,
	IT_IS_THOUGHT,
	IT_IS_SOLVED,
	UNLOCK_MOUSE
}
