/*
 * Each table maps an enum constant's ordinal to a fixed case number, so switch cases depend on
 * constant names rather than declaration order. Any ordinal that is not listed keeps the default
 * 0.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

// Ordinal lookup tables for switches over ExerciseType and FeedbackType
class EnumSwitchMaps {
    /**
     * The table is sized from the enum's length at run time. Each entry is set in its own try, so
     * a constant missing at run time raises a NoSuchFieldError that is swallowed, leaving only
     * that slot at 0.
     */
    static final int[] zenvitor$android$enums$ExerciseType = new int[ExerciseType.values().length];
    static final int[] zenvitor$android$presentation_module$playback_lr$FeedbackType;

    static {
        try
        {
            zenvitor$android$enums$ExerciseType[ExerciseType.VIDEO.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$enums$ExerciseType[ExerciseType.PICTURE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$enums$ExerciseType[ExerciseType.WORD_SPLIT.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$enums$ExerciseType[ExerciseType.SYSTEM.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        zenvitor$android$presentation_module$playback_lr$FeedbackType = new int[FeedbackType.values().length];
        try
        {
            // Case numbers do not follow FeedbackType order: WORD has ordinal 2 (after NONE 0 and
            // QUESTION 1) yet maps to 1, while NONE, ordinal 0, maps to 6.
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.WORD.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.QUESTION.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.APPLAUSE.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.ANSWER.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.WRONG.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            zenvitor$android$presentation_module$playback_lr$FeedbackType[FeedbackType.NONE.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
