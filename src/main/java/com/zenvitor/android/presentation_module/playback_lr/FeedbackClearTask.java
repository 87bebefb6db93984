/*
 * Timer task that ends answer feedback by calling cancelFeedback on the quiz view when it fires.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class FeedbackClearTask extends TimerTask {
    final GameQuizFrameView quizView;

    FeedbackClearTask(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        quizView.cancelFeedback();
    }
}
