/*
 * Playback states; NONE comes first, so its ordinal is 0.
 */
package com.zenvitor.android.model;

public enum PlaybackState {
	NONE,
	PLAYING,
	PAUSED,
	STOPPED
}
