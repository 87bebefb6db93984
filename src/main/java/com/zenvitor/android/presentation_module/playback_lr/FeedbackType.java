/*
 * Feedback kinds; the declaration order fixes the ordinals that EnumSwitchMaps indexes.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public enum FeedbackType
{
    NONE, QUESTION, WORD, WRONG, APPLAUSE, ANSWER;
}
