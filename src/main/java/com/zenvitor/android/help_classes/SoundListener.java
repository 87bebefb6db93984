/*
 * Callbacks from SoundPlayer: onPrepared before playback starts, and onStopped when playback is
 * replaced, stopped or reaches its duration.
 */
package com.zenvitor.android.help_classes;

public interface SoundListener {

	void onPrepared();
	void onStopped();
	
}
