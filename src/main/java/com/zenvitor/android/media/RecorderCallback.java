/*
 * Recorder lifecycle callbacks, plus delivery of each chunk of captured audio bytes.
 */
package com.zenvitor.android.media;

public interface RecorderCallback {
	void onPrepared();
	void onAudioData(byte[] data);
	void onStarted();
	void onStopped();
}
