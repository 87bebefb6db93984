package com.zenvitor.android.media;

/**
 * States from AudioRecorder2.getState(); prepareRecording waits for INITIALIZING.
 */
public enum AudioRecordState {
	INITIALIZING, READY, RECORDING, ERROR, STOPPED
}
