/*
 * Runs on the UI thread when split index ends: pauses playback, then plays the next split or,
 * after the last split, notifies the owner's listener with 0.
 */
package com.zenvitor.android.presentation_module.playback_lr;

class SplitAdvanceRunnable implements Runnable
{
    final SplitTimerTask task;

    SplitAdvanceRunnable(SplitTimerTask splittimertask)
    {
        task = splittimertask;
    }

    @Override
    public void run()
    {
        task.player.pausePlayback();
        if (task.owner.splitTimings.size() > task.index + 1)
            task.owner.playSplit(task.index + 1);
        else
            task.owner.notifyListener(Integer.valueOf(0));
    }
}
