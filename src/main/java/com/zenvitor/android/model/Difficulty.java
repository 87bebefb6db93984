/*
 * Difficulty levels from NONE at 0 to HARD at 3, read through getLevel.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum Difficulty {
	NONE(0),
	EASY(1),
	MEDIUM(2),
	HARD(3);

	Difficulty(int level) {
		this.level = level;
	}

	private final int level;
	public int getLevel() {
		return level;
	}
}
