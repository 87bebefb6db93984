/*
 * Posted task that returns the CommentAudioViewHolder's play button to full opacity once its fade
 * callback finishes.
 */
package com.zenvitor.android.controllers;

class FadeResetRunnableThree implements Runnable {
    final ToggleFadeCallbackThree parent;

    FadeResetRunnableThree(ToggleFadeCallbackThree tfc) {
        parent = tfc;
    }

    @Override
    public void run() {
        parent.owner.playButton.setAlpha(1f);
    }
}
