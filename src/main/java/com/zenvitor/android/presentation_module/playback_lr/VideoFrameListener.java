/*
 * Playback callbacks for a VideoFrameView. On prepare they report the duration to updatePosition,
 * and the first positive position posts ClearVideoRunnable to hide the still image.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.media.PositionHolder;
import com.zenvitor.android.media.VideoPlaybackListener;

class VideoFrameListener implements VideoPlaybackListener
{
	final VideoFrameView videoFrame;

	VideoFrameListener(VideoFrameView frameView)
	{
		videoFrame = frameView;
	}

	@Override
	public void onPrepared()
	{
		// Taking the larger of the two durations means a zero from one source, such as 0 against
		// 5000, still yields 5000.
		videoFrame.updatePosition(Math.max(videoFrame.videoView.getDuration(), videoFrame.getMediaPlayerDuration()));
	}

	@Override
	public void onPositionUpdated(PositionHolder positionholder)
	{
		if (positionholder.getPosition() > 0)
			videoFrame.videoView.post(new ClearVideoRunnable(this));
	}
}
