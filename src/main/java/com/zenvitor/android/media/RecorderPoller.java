/*
 * Reports the recorder's maximum amplitude against a fixed maximum of 32767, then reposts itself
 * every 50 ms until the listener or the recorder becomes null.
 */
package com.zenvitor.android.media;

class RecorderPoller implements Runnable {

	final AudioRecorder recorder;

	RecorderPoller(AudioRecorder owner) {
		recorder = owner;
	}

	@Override
	public void run() {
		if (recorder.listener != null && recorder.recorder != null) {
			recorder.listener.onSizeChanged(recorder.recorder.getMaxAmplitude(), 32767);
			recorder.handler.postDelayed(recorder.pollTask, 50L);
		}
	}
}
