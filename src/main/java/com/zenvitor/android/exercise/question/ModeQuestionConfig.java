/*
 * Adds a PlaybackMode getter to the read-only question settings view.
 */
package com.zenvitor.android.exercise.question;

import com.zenvitor.android.settings.PlaybackMode;

public interface ModeQuestionConfig extends QuestionConfig {
	PlaybackMode getMode();
}
