/*
 * Positions with values FIRST 0, ANY 1, LAST 2 and NONE -1.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum Position {
	NONE(-1),
	FIRST(0),
	ANY(1),
	LAST(2);

	public final int value;
	Position(int value) {
		this.value = value;
	}
}
