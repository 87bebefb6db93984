package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class SilentAnswerEndTask extends TimerTask {
    final AnimationEndCallback callback;

    SilentAnswerEndTask(AnimationEndCallback endCallback) {
        callback = endCallback;
    }

    @Override
    public void run() {
        // Completes the ANSWER part after the 2 s wait, as if a clip had ended.
        callback.showTask.quizView.handlePlayedPart(callback.showTask.quizView.getCurrentPlayedPart());
    }
}
