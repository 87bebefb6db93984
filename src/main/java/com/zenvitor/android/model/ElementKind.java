/*
 * Element kinds as power-of-two flags with NONE at zero, so kinds can be combined into masks.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = true, exclusive = false)
public enum ElementKind {
    NONE(0),
    COURSE(1),
    PLAYLIST(2),
    CATEGORY(4),
    WORD(8),
    SMART_COURSE(16);

	public final int flag;

	ElementKind(int value) {
		this.flag = value;
	}

}
