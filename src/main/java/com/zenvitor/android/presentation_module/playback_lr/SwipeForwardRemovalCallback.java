package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Finish listener for the swipe-forward effect. When it ends, it posts removal of the outgoing
 * frame.
 */
class SwipeForwardRemovalCallback implements OnFinishListener
{
    final RegularPlaybackLrPanel panel;
    final FrameView frame;

    SwipeForwardRemovalCallback(RegularPlaybackLrPanel panel, FrameView frame)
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
