/*
 * Click handler for a QuestionFrameLayout's play button. It reports the layout through
 * onPlayClicked only when a listener is set.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.View;

class QuestionFrameClickListener implements View.OnClickListener {
    final QuestionFrameLayout frameLayout;

    QuestionFrameClickListener(QuestionFrameLayout answerLayout) {
        this.frameLayout = answerLayout;
    }

    @Override
    public void onClick(View view) {
        if (frameLayout.listener != null) {
            frameLayout.listener.onPlayClicked(frameLayout);
        }
    }
}
