/*
 * Values of the static state that AudioRecorder exposes through getState.
 */
package com.zenvitor.android.media;

public enum RecorderState {
	IDLE, RECORDING
}
