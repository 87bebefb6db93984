/*
 * Timer-thread task that posts a SplitAdvanceRunnable to the primary text view, so the split
 * advance for its index runs on that view's thread.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.media.PlayerEngine;

import java.util.TimerTask;

class SplitTimerTask extends TimerTask
{
	final WordSplitFrameView owner;
	final PlayerEngine player;
	final int index;

	SplitTimerTask(WordSplitFrameView frameView, PlayerEngine playerengine, int i)
	{
		owner = frameView;
		player = playerengine;
		index = i;
	}

	@Override
	public void run()
	{
		owner.primaryText.post(new SplitAdvanceRunnable(this));
	}
}
