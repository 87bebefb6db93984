/*
 * Timer callback that tells SoundPlayer's current listener, if any, that the sound's duration has
 * elapsed; it does not stop or release the player.
 */
package com.zenvitor.android.help_classes;

import java.util.TimerTask;

class SoundTimerTask extends TimerTask {

	final SoundPlayer player;
	
	SoundTimerTask(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.listener != null)
			player.listener.onStopped();
	}
	
}
