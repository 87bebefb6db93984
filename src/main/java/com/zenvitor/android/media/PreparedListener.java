/*
 * Finishes asynchronous preparation started by AudioPlayer.playFile by calling markPrepared with
 * the path captured when this listener was created.
 */
package com.zenvitor.android.media;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer player;
	final String path;

	PreparedListener(AudioPlayer player, String path) {
		this.player = player;
		this.path = path;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		player.markPrepared(path);
	}
}
