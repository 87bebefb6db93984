/*
 * Bit flags for element categories, combined into int masks with OR. ALL_CATEGORIES is 31, the
 * five single bits together.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

@EnumMeta(flags = true, exclusive = false)
public enum ElementFlag {
	NONE(0),
	AUDIO_NORMAL(1),
	VIDEO(2),
	PICTURE(4),
	PICTURE_AUDIO(8),
	AUDIO_SPLIT(16),
	ALL_CATEGORIES(AUDIO_NORMAL.value | VIDEO.value | PICTURE.value | PICTURE_AUDIO.value | AUDIO_SPLIT.value);

	public final int value;

	ElementFlag(int value) {
		this.value = value;
	}

	/**
	 * ORs each member's value. An empty set gives 0, and NONE adds nothing.
	 */
	public static int toMask(EnumSet<ElementFlag> flags) {
		int mask = 0;
		for (ElementFlag item : flags)
			mask |= item.value;
		return mask;
	}
}
