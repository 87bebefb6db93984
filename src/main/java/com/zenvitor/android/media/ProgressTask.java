/*
 * Timer task that sends the view's current position to its listener, if one is set, then calls
 * scheduleUpdate to queue the next tick.
 */
package com.zenvitor.android.media;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final AdvancedVideoView videoView;
	ProgressTask(AdvancedVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void run() {
		if (videoView.listener != null) {
			videoView.listener.onPositionUpdated(videoView.getArgs());
		}
		videoView.scheduleUpdate();
	}
}
