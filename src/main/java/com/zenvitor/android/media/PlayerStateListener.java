/*
 * Notified with the engine whose state changed and whether playback completed.
 */
package com.zenvitor.android.media;

public interface PlayerStateListener {
	public void onStateChanged(PlayerEngine player, boolean completed);
}
