/*
 * A TimerTask that, when its timer fires, tells the panel to cancel what is pending at the stored
 * frame's position.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.TimerTask;

class FrameTimerTask extends TimerTask
{
    final RegularPlaybackLrPanel panel;
    final FrameView frame;

    FrameTimerTask(RegularPlaybackLrPanel panel, FrameView frame)
    {
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void run()
    {
        panel.cancelPending(frame.position);
    }
}
