/*
 * Told the new AudioManager stream type after the player switches streams.
 */
package com.zenvitor.android.media;

public interface StreamTypeListener {
	void onStreamTypeChanged(int streamType);
}
