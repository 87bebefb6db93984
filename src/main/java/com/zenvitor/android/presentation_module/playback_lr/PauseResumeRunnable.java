/*
 * Runs on the view's thread after the pause: it unlocks answers, shows their content and restarts
 * the interaction timeout.
 */
package com.zenvitor.android.presentation_module.playback_lr;

class PauseResumeRunnable implements Runnable {
    final PauseTimerTask pauseTask;

    PauseResumeRunnable(PauseTimerTask pauseTimerTask) {
        pauseTask = pauseTimerTask;
    }

    @Override
    public void run() {
        pauseTask.quizView.answerLocked = false;
        pauseTask.quizView.updateContentVisibility();
        pauseTask.quizView.startInteractionTimer();
    }
}
