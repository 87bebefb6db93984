/*
 * Notified when the video is prepared and when its position is updated.
 */
package com.zenvitor.android.media;

public interface VideoPlaybackListener {
	void onPrepared();
	void onPositionUpdated(PositionHolder args);
}
