/*
 * A Runnable that holds a panel and a frame; when run, it passes the frame to the panel's
 * removeFrame.
 */
package com.zenvitor.android.presentation_module.playback_lr;

class RemoveFrameTask implements Runnable
{
    final RegularPlaybackLrPanel panel;
    final FrameView frame;

    RemoveFrameTask(RegularPlaybackLrPanel panel, FrameView frame)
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
