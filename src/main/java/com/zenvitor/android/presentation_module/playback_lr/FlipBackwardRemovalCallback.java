package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Finish listener for the flip-backward effect. When it ends, it posts removal of the outgoing
 * frame.
 */
class FlipBackwardRemovalCallback implements OnFinishListener
{
    final RegularPlaybackLrPanel panel;
    final FrameView frame;

    FlipBackwardRemovalCallback(RegularPlaybackLrPanel panel, FrameView frame)
    {
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void onFinished()
    {
        panel.scheduleFrameRemoval(frame);
    }
}
