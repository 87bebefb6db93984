/*
 * Timer task that marks a GAME_QUIZ frame as randomized, which makes canPlayNext true, then
 * disables interaction and reports finish.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

import java.util.TimerTask;

class InteractionTimeoutTask extends TimerTask {
    final GameQuizFrameView quizView;

    InteractionTimeoutTask(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        if (quizView.frame != null && quizView.frame.getSourceInfo() == ExerciseType.GAME_QUIZ)
            ((QuizItem) quizView.frame).setRandomized(true);
        quizView.disableInteraction();
    }
}
