package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Finish listener for the swipe-backward effect. When it ends, it posts removal of the outgoing
 * frame.
 */
class SwipeBackwardCallback3 implements OnFinishListener
{
    final PlaybackLrPanel3 panel;
    final FrameView frame;

    SwipeBackwardCallback3(PlaybackLrPanel3 panel, FrameView frame)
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
