/*
 * Five lifecycle states tracked for the video player.
 */
package com.zenvitor.android.media;

enum VideoPlayerState {
	Idle,
	Prepared,
	Started,
	Paused,
	Stopped
}
