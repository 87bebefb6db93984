package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Finish listener for the swipe-backward effect. When it ends, it posts removal of the outgoing
 * frame.
 */
class SwipeBackwardRemovalCallback implements OnFinishListener
{
    final RegularPlaybackLrPanel panel;
    final FrameView frame;

    SwipeBackwardRemovalCallback(RegularPlaybackLrPanel panel, FrameView frame)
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
