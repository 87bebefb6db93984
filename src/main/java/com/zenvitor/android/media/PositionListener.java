/*
 * Receives the duration when playback starts and the position when it stops.
 */
package com.zenvitor.android.media;

public interface PositionListener {
	void onStarted(int duration);
    void onStopped(int position);
}
