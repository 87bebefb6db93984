/*
 * A one-shot timer task that calls AudioPlayer.notifyPosition, which decides whether to schedule
 * the next run.
 */
package com.zenvitor.android.media;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {

	final AudioPlayer player;

	PositionTimerTask(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.notifyPosition();
	}
}
