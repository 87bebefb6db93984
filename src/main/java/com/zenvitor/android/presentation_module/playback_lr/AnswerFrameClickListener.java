/*
 * Click handler for an AnswerFrameLayout's play button: when the layout has a listener, it reports
 * the layout and its frame's description through onPlayClicked.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.View;

class AnswerFrameClickListener implements View.OnClickListener {
    final AnswerFrameLayout frameLayout;

    AnswerFrameClickListener(AnswerFrameLayout answerLayout) {
        this.frameLayout = answerLayout;
    }

    @Override
    public void onClick(View view) {
        if (frameLayout.listener != null) {
            frameLayout.listener.onPlayClicked(frameLayout, frameLayout.frame.getDescription());
        }
    }
}
