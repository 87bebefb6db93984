/*
 * A WordFrame that also carries a second word next to its title and reports WORD_WITH_WORD. The
 * constructor sets only word. The other public fields keep their default values until a caller
 * assigns them.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

public class WordWithWordFrame extends WordFrame {
    public String text;
    public String word;
    public int startOffset2;
    public int endOffset2;
    public int length;

    public WordWithWordFrame(String sourcePath, String word, Integer index) {
        super(sourcePath, index);
        this.word = word;
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.WORD_WITH_WORD;
    }
}
