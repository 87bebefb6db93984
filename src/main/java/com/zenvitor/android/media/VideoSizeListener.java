/*
 * Applies reported video dimensions to the AdvancedVideoView: the surface buffer is fixed to that
 * size, and the surface view is given the size for measuring its aspect ratio. A zero width or
 * height is ignored.
 */
package com.zenvitor.android.media;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final AdvancedVideoView view;

	VideoSizeListener(AdvancedVideoView view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0) {
			view.surfaceHolder.setFixedSize(view.player.getVideoWidth(), view.player.getVideoHeight());
			view.videoSurface.setVideoSize(view.player.getVideoWidth(), view.player.getVideoHeight());
		}
	}
}
