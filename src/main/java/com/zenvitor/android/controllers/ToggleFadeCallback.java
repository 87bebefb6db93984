/*
 * Runs when a fade on a VocabItemHolder ends. It starts the opposite playback animation and, if
 * the holder is not playing, posts a reset of the active icon's alpha.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ToggleFadeCallback implements OnFinishListener {
    final VocabItemHolder owner;
    final boolean visible;

    ToggleFadeCallback(VocabItemHolder vih, boolean b) {
        owner = vih;
        visible = b;
    }

    @Override
    public void onFinished() {
        owner.animatePlayback(!visible);
        if (!owner.playing) {
            owner.getActiveIcon().post(new FadeResetRunnable(this));
        }
    }
}
