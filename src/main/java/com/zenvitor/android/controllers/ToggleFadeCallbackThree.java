/*
 * Runs when a fade on a CommentAudioViewHolder ends. It animates the play button toward the
 * opposite state and, unless the holder is still animating, posts a reset of the button's alpha.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ToggleFadeCallbackThree implements OnFinishListener {
    final CommentAudioViewHolder owner;
    final boolean enabled;

    ToggleFadeCallbackThree(CommentAudioViewHolder cavh, boolean b) {
        owner = cavh;
        enabled = b;
    }

    @Override
    public void onFinished() {
        owner.animatePlayButton(!enabled);
        if (!owner.animating) {
            owner.playButton.post(new FadeResetRunnableThree(this));
        }
    }
}
