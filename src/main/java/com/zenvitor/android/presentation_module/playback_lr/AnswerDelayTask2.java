package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class AnswerDelayTask2 extends TimerTask {
    final AnimationEndCallback callback;

    AnswerDelayTask2(AnimationEndCallback callback1) {
        callback = callback1;
    }

    @Override
    public void run() {
        // Completes the ANSWER part after the 2 s wait, as if a clip had ended.
        callback.showTask.quizView.handlePlayedPart(callback.showTask.quizView.getCurrentPlayedPart());
    }
}
