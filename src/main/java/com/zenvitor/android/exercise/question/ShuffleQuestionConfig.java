/*
 * Adds a tone-shuffle flag to the mode-question settings view.
 */
package com.zenvitor.android.exercise.question;

public interface ShuffleQuestionConfig extends ModeQuestionConfig {
	boolean isShuffleTones();
}
