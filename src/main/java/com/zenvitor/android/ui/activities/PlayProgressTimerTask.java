/*
 * Timer task that, while the owner is playing, copies the timing's frame number into the owner
 * only when the pending frame is enabled. It then starts the owner's delay thread and cancels the
 * timer.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.presentation_module.common.PlayTiming;

import java.util.TimerTask;

class PlayProgressTimerTask extends TimerTask {
    final ActivityPlayForm owner;
    final PlayTiming model;

    PlayProgressTimerTask(ActivityPlayForm owner, PlayTiming model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        if (owner.isPlaying) {
            if (owner.pendingFrame.isEnabled())
                owner.frameNo = model.getFrameNo();
            // The delay thread starts even when frameNo was left unchanged because the pending
            // frame is disabled.
            owner.startDelayThread();
            owner.cancelTimer();
        }
    }
}
