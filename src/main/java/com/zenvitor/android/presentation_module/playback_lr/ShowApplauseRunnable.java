/*
 * Posted to the quiz view to show the applause frame. It replaces any existing applause view with
 * a new one built from the current quiz item and adds it. It then cross-fades the answer views out
 * and the applause view in over 300 ms, and AnimationEndCallback starts the answer phase when the
 * fade ends.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.view.View;

import com.zenvitor.android.help_classes.TransitionAnimations;

import java.util.ArrayList;

class ShowApplauseRunnable implements Runnable {
    final GameQuizFrameView quizView;

    ShowApplauseRunnable(GameQuizFrameView quizView) {
        this.quizView = quizView;
    }

    @Override
    public void run() {
        final QuizItem quizRef = (QuizItem) quizView.frame;
        if (quizView.applauseView != null) {
            quizView.removeView(quizView.applauseView);
            quizView.applauseView = null;
        }
        quizView.applauseView = quizView.createFrameView(quizRef);
        quizView.addView(quizView.applauseView);

        ArrayList<View> targetList = new ArrayList<View>();
        targetList.add(quizView.applauseView);
        TransitionAnimations.crossFadeLists(quizView.answerViews, targetList, new AnimationEndCallback(this, quizRef), 300);
    }
}
