/*
 * Mutable position value tied to its AdvancedVideoView, handed to VideoPlaybackListener position
 * updates.
 */
package com.zenvitor.android.media;

public class PositionHolder {
	private int position;
	final AdvancedVideoView videoView;
	
	public PositionHolder(AdvancedVideoView videoView) {
		this.videoView = videoView;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
}
