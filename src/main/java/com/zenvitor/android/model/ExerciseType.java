/*
 * Kinds of exercise, from NONE to GAME_QUIZ, with ordinals only.
 */
package com.zenvitor.android.model;

public enum ExerciseType {
	NONE,
	WORD,
	PICTURE,
	VIDEO,
	SYSTEM,
	WORD_SPLIT,
	GAME,
	WORD_WITH_WORD,
    GAME_QUIZ
}
