/*
 * One mode, DEFAULT, whose number is its ordinal plus one, giving 1.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum DefaultMode {
	DEFAULT;

	public final int number;
	DefaultMode() {
		number = ordinal() + 1;
	}
}
