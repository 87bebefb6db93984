/*
 * Callback for progress, completion and position events from SoundRecordPlayer and its listeners.
 */
package com.zenvitor.android.audio;

public interface SoundPlaybackCallback {
    void onProgress(int duration);
	void onComplete();
	void onPositionChanged(int duration);
}
