/*
 * Receives play-button clicks from a question tile.
 */
package com.zenvitor.android.presentation_module.playback_lr;

public interface QuestionFrameListener {
    void onPlayClicked(QuestionFrameLayout frame);
}
