/*
 * Timer task that pauses the player directly on the timer thread; unlike SplitTimerTask, it posts
 * nothing and never moves to another split.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.media.PlayerEngine;

import java.util.TimerTask;

class StopPlayerTask extends TimerTask
{
    final WordSplitFrameView owner;
    final PlayerEngine player;

    StopPlayerTask(WordSplitFrameView frameView, PlayerEngine playerengine)
    {
        owner = frameView;
        player = playerengine;
    }

    @Override
    public void run()
    {
        player.pausePlayback();
    }
}
