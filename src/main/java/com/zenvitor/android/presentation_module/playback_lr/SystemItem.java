/*
 * A word frame reported as a SYSTEM item. Both constructors set its duration to 2000, and only
 * setDuration changes it.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

public class SystemItem extends WordFrame {
    private int duration;

    public SystemItem() {
        super();
        duration = 2000;
    }

    public SystemItem(String text, Integer volume) {
        super(text, volume);
        duration = 2000;
    }

    /**
     * No range check is done; any int is stored, including zero or a negative value.
     */
    public void setDuration(int value) {
        duration = value;
    }

    @Override
    public ExerciseType getSourceInfo() {
        return ExerciseType.SYSTEM;
    }

    public int getDuration() {
        return duration;
    }
}
