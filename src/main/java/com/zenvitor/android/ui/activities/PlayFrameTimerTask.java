/*
 * Timer task that, while the owner is playing, sends a Next event only if the frame view still
 * shows the frame this timing was scheduled for. It then cancels the owner's timer.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.model.PresentationCommand;
import com.zenvitor.android.presentation_module.common.PlayEvent;
import com.zenvitor.android.presentation_module.common.PlayTiming;

import java.util.TimerTask;

class PlayFrameTimerTask extends TimerTask {
    final ActivityPlayForm owner;
    final PlayTiming model;

    PlayFrameTimerTask(ActivityPlayForm owner, PlayTiming model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        if (owner.isPlaying) {
            // Comparing frame numbers skips the advance when a different frame is current by the
            // time the task runs.
            if (model.getFrameNo() == owner.currentFrameView().getFrameNo())
                owner.onPlayEvent(new PlayEvent(null, PresentationCommand.Next));
            // The timer is cancelled whether or not Next was sent, but only while playing.
            owner.cancelTimer();
        }
    }
}
