/*
 * Contract for a playback engine bound to one file source. It can load a file and optionally start
 * it, control playback, and report position, duration, source and state.
 */
package com.zenvitor.android.media;

import com.zenvitor.android.model.PlayerState;

public interface PlayerEngine {
	public void seekPlayback(int position);
	public void setPlayerListener(PlayerStateListener listener);
	public void playFile(String fileName, boolean autoStart);
	public void startPlayback();
	public void pausePlayback();
	public void releasePlayer();
	public int getPlaybackPosition();
	public int getFileDuration(String file_name);
	public String getSource();
	public PlayerState getState();
}
