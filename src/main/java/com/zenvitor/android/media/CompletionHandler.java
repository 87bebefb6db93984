/*
 * Ends a ProximityAudioPlayer playback run. It updates audio focus with false, records the
 * completion time, reports the final position to the registered listener, and resets the shared
 * static media player.
 */
package com.zenvitor.android.media;

import android.media.MediaPlayer;

import com.zenvitor.android.help_classes.AppLog;

class CompletionHandler implements MediaPlayer.OnCompletionListener {
	final ProximityAudioPlayer player;

	CompletionHandler(ProximityAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			player.updateAudioFocus(false);
			player.lastCompletionTime = System.currentTimeMillis();

			PositionListener listener = player.positionListenerRef.get();
			if (listener != null) {
				// A CompletionListener gets onCompleted, while a plain PositionListener gets
				// onStopped; both receive the current position.
				if (listener instanceof CompletionListener) {
					((CompletionListener) listener).onCompleted(ProximityAudioPlayer.mediaPlayer.getCurrentPosition());
				} else {
					listener.onStopped(ProximityAudioPlayer.mediaPlayer.getCurrentPosition());
				}
			}
			// The reset comes after the listener call so that getCurrentPosition above still reads
			// the finished position.
			ProximityAudioPlayer.mediaPlayer.resetPlayer();
		} catch (Exception ex) {
			// Failures are logged here rather than propagated out of the completion callback.
			AppLog.log(ex);
		}
	}
}
