/*
 * Extends QuestionConfig with one accessor returning the PlaybackMode.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.exercise.question.QuestionConfig;

public interface PlaybackModeHolder extends QuestionConfig {
    public PlaybackMode getMode();
}
