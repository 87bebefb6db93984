package com.zenvitor.android.media;

/**
 * States from DualModeAudioRecorder.getState(); prepareRecording waits for INITIALIZING.
 */
public enum AudioRecordState {
	INITIALIZING, READY, RECORDING, ERROR, STOPPED
}
