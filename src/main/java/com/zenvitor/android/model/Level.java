/*
 * Levels one to three, valued as ordinal plus one. MAX reuses THREE's value of 3.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = false, exclusive = true)
public enum Level {
    ONE,
    TWO,
    THREE,
    MAX(THREE.value);

	public final int value;

	Level() {
		value = ordinal() + 1;
	}

	Level(int value) {
		this.value = value;
	}
}
