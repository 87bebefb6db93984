/*
 * Fires when the pre-answer pause ends. It sets pauseElapsed on the timer thread, then posts the
 * view work as a PauseResumeRunnable.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class PauseTimerTask extends TimerTask {
    final GameQuizFrameView quizView;

    PauseTimerTask(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        quizView.pauseElapsed = true;
        quizView.post(new PauseResumeRunnable(this));
    }
}
