/*
 * Relays recorder events to whatever callback the owning DualModeAudioRecorder holds at that
 * moment, so a callback swapped later is still honoured.
 */
package com.zenvitor.android.media;

class CallbackForwarder implements RecorderCallback {
	final DualModeAudioRecorder recorder;
	CallbackForwarder(DualModeAudioRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void onPrepared() {
		// When no callback is set, the event is dropped without error; every method here follows
		// the same pattern.
		if (recorder.callback != null) {
			recorder.callback.onPrepared();
		}
	}

	@Override
	public void onAudioData(byte[] data) {
		if (recorder.callback != null) {
			recorder.callback.onAudioData(data);
		}
	}

	@Override
	public void onStarted() {
		if (recorder.callback != null) {
			recorder.callback.onStarted();
		}
	}

	@Override
	public void onStopped() {
		if (recorder.callback != null) {
			recorder.callback.onStopped();
		}
	}
}
