/*
 * Timer task that, while the owner is playing, stores the timing's frame number as the owner's
 * frameNo and cancels the owner's timer. When playback is not running, it changes nothing.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.presentation_module.common.PlayTiming;

import java.util.TimerTask;

class PlayPositionTimerTask extends TimerTask {
    final ActivityPlayForm owner;
    final PlayTiming model;

    PlayPositionTimerTask(ActivityPlayForm owner, PlayTiming model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        if (owner.isPlaying) {
            owner.frameNo = model.getFrameNo();
            owner.cancelTimer();
        }
    }
}
