package com.zenvitor.android.presentation_module.playback_lr;

/**
 * Posted to rootLayout, so removeFrame runs on that view's thread.
 */
class RemoveFrameTask implements Runnable
{
    final PlaybackLrPanel3 panel;
    final FrameView frame;

    RemoveFrameTask(PlaybackLrPanel3 panel, FrameView frame)
    {
        this.panel = panel;
        this.frame = frame;
    }

    @Override
    public void run()
    {
        panel.removeFrame(frame);
    }
}
