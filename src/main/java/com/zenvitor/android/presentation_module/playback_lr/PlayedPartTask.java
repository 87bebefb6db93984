/*
 * Fires when a clip's timer ends. It resets the part to NONE before handing the part that just
 * finished to handlePlayedPart.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class PlayedPartTask extends TimerTask {
    final GameQuizFrameView quizView;

    PlayedPartTask(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        FeedbackType part = quizView.getCurrentPlayedPart();
        quizView.setCurrentPlayedPart(FeedbackType.NONE);
        quizView.handlePlayedPart(part);
    }
}
