package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

import java.util.ArrayList;

public abstract class TextItem extends FramePage {

    protected String text;

    /**
     * volume is the word id, unboxed for setLevel, so a null volume throws NullPointerException.
     */
    public TextItem(String text, Integer volume) {
        setText(text);
        setLevel(volume);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public abstract ExerciseType getSourceInfo();

    @Override
    public ArrayList<String> getSubtitles() {
        ArrayList<String> lst = super.getSubtitles();
        // Picture and video items carry a media path here, not displayable text.
        if (getSourceInfo() == ExerciseType.PICTURE || getSourceInfo() == ExerciseType.VIDEO)
            return lst;
        // Null or empty text adds nothing.
        if (text != null && !text.isEmpty())
            lst.add(text);
        return lst;
    }

    public String getText() {
        return text;
    }

    public String getMediaPath() {
        return text;
    }

}
