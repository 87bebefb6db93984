/*
 * Single media categories, each bound to the bit value of the ElementFlag with the same name.
 */
package com.zenvitor.android.model;

public enum ElementCategory {
    NONE(ElementFlag.NONE),
    AUDIO_NORMAL(ElementFlag.AUDIO_NORMAL),
    AUDIO_SPLIT(ElementFlag.AUDIO_SPLIT),
    VIDEO(ElementFlag.VIDEO),
    PICTURE(ElementFlag.PICTURE),
    PICTURE_AUDIO(ElementFlag.PICTURE_AUDIO);

	public final int flag;

    ElementCategory(int flag) {
		this.flag = flag;
	}

	/**
	 * Delegates to the int constructor with the flag's value.
	 */
	ElementCategory(ElementFlag elementFlag) {
		this(elementFlag.value);
	}

	/**
	 * Matches only an exact flag: 16 gives AUDIO_SPLIT, but a combined mask such as 31 throws.
	 */
	public static ElementCategory fromInt(int flag) {
		for (ElementCategory item : ElementCategory.values())
			if (item.flag == flag)
				return item;
		throw new IllegalArgumentException("EElementCategoryFlags - fromInt");
	}

}
