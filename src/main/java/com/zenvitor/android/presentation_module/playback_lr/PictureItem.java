/*
 * A text item reported as PICTURE that also keeps its media paths in a public final array, fixed
 * at construction.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

public class PictureItem extends TextItem {

    public final String[] imagePaths;

    public PictureItem() {
        // With no arguments, text and imagePaths stay null and volume is -1.
        super(null, -1);
        this.imagePaths = null;
    }

    public PictureItem(String text, Integer volume) {
        super(text, volume);
        // A single string becomes a one-element path array and is also kept as the text.
        this.imagePaths = new String[] {text};
    }

    public PictureItem(String[] paths, Integer volume) {
        super(null, volume);
        this.imagePaths = paths;
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.PICTURE;
    }
}
