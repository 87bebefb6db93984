package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Finish listener for the fade effect. When it ends, it posts removal of the outgoing frame.
 */
class FadeCallback3 implements OnFinishListener
{
    final PlaybackLrPanel3 panel;
    final FrameView frame;

    FadeCallback3(PlaybackLrPanel3 panel, FrameView frame)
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
