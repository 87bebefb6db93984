/*
 * Runnable that switches ProximityAudioPlayer to the voice-call stream, informs the stream
 * listener, and plays path.
 */
package com.zenvitor.android.media;

import android.media.AudioManager;
import android.text.TextUtils;

class StartTask implements Runnable {
	final ProximityAudioPlayer player;
	final String path;
	StartTask(ProximityAudioPlayer player, String path) {
		this.player = player;
		this.path = path;
	}
	
	@Override
	public void run() {
		// This runs only while the player is not clear to play and path is still the pending one;
		// an empty or newer pending path makes it a no-op.
		if (!player.isClearToPlay() && !TextUtils.isEmpty(player.pendingPath) && path.equals(player.pendingPath)) {
			ProximityAudioPlayer.audioStreamType = AudioManager.STREAM_VOICE_CALL;
			ProximityAudioPlayer.mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			if (player.streamListener != null) {
				player.streamListener.onStreamTypeChanged(ProximityAudioPlayer.audioStreamType);
			}
			player.startPlayback(path);
		}
	}
}
