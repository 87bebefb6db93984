/*
 * Runnable that asks its ProximityAudioPlayer to retry pending playback.
 */
package com.zenvitor.android.media;

class ResumeTask implements Runnable {
	final ProximityAudioPlayer player;
	ResumeTask(ProximityAudioPlayer player) {
		this.player = player;
	}
	
	@Override
	public void run() {
		player.retryPending();
	}
}
