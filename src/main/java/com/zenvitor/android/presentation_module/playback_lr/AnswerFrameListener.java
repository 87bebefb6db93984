/*
 * Receives answer-tile taps as parent-coordinate points, and play-button clicks with the frame's
 * description.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.graphics.Point;

public interface AnswerFrameListener {
    void onFrameClicked(AnswerFrameLayout frame, Point offset);

    void onPlayClicked(AnswerFrameLayout frame, String desc);
}
