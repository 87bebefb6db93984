package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.model.ExerciseType;

import java.util.TimerTask;

/**
 * Fires 5 s after startInteractionTimer with no answer. It marks the item so canPlayNext() allows
 * moving on, then ends interaction.
 */
class UnansweredTimeoutTask extends TimerTask {
    final GameQuizFrameView quizView;

    UnansweredTimeoutTask(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        if (quizView.frame != null && quizView.frame.getSourceInfo() == ExerciseType.GAME_QUIZ)
            ((QuizItem) quizView.frame).setRandomized(true);
        quizView.disableInteraction();
    }
}
