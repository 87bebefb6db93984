/*
 * Lesson methods whose code is the ordinal, 0 to 7, except GAME1, whose code is fixed at 100.
 */
package com.zenvitor.android.model;

@EnumInfo(bitFlags = false, numbered = true)
public enum LessonMethod {
	UNDEFINED,
	NONE,
	WORD_FLASH,
	MULTISENSORY,
	PICTURE_FLASH,
	PATTERN_PHONICS,
	STORY_TIME,
	WORD_SPLIT,

	GAME1(100);

	public final int code;

	LessonMethod() {
		this.code = ordinal();
	}
	LessonMethod(int code) {
		this.code = code;
	}
}
