/*
 * A FramePage for a single word: the constructor stores the string as the title and the index as
 * the level, and its source info is WORD.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

public class WordFrame extends FramePage {
    public WordFrame() {
    }

    public WordFrame(String sourcePath, Integer index) {
        setTitle(sourcePath);
        setLevel(index);
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.WORD;
    }
}
