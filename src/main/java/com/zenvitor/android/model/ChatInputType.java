/*
 * Chat input modes with explicit codes from -1 to 4, offset by one from their ordinals. fromInt
 * maps a code back, such as 0 to TEXT, and throws on unknown codes.
 */
package com.zenvitor.android.model;

@EnumMeta(flags = false, exclusive = true)
public enum ChatInputType {
	NONE(-1),
	TEXT(0),
	AUDIO(1),
	PHRASE_BOOK(2),
	Q_AND_A(3),
	ADD(4);

	public final int value;

	ChatInputType(int value) {
		this.value = value;
	}

	public static ChatInputType fromInt(int type) {
		for (ChatInputType item : ChatInputType.values())
			if (item.value == type)
				return item;
		throw new IllegalArgumentException("EChatInputControl - fromInt");
	}
}
