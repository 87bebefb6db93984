/*
 * Runs when the applause cross-fade ends. It stops audio, hides the applause view if it is in use
 * and switches the quiz view to the ANSWER part. It then plays the item's description audio.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.OnFinishListener;

import java.io.File;
import java.util.Timer;

class AnimationEndCallback implements OnFinishListener {
    final ShowApplauseRunnable showTask;
    final QuizItem question;

    AnimationEndCallback(ShowApplauseRunnable task, QuizItem q) {
        showTask = task;
        question = q;
    }

    @Override
    public void onFinished() {
        showTask.quizView.stopPlayback();

        if ((showTask.quizView.applauseView != null) && showTask.quizView.applauseView.isInUse())
            showTask.quizView.applauseView.onHide();

        showTask.quizView.setCurrentPlayedPart(FeedbackType.ANSWER);
        String file = question.item.getDescription();
        // With an empty path or a missing file there is nothing to play, so a 2000 ms
        // SilentAnswerEndTask gives the answer phase a fixed length.
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            showTask.quizView.delayedAnswerTimer = new Timer();
            showTask.quizView.delayedAnswerTimer.schedule(new SilentAnswerEndTask(this), 2000);
        } else
            showTask.quizView.playAudio(file);
    }
}
