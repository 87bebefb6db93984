/*
 * Recorder callbacks for the HUD views: progress resets the play view, position changes advance
 * it, and completion updates the record view only while the recorder still reports running.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.audio.SoundPlaybackCallback;

class VoiceRecorderCallbacks implements SoundPlaybackCallback {
	final HudVoiceInputController owner;
	VoiceRecorderCallbacks(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void onProgress(int duration) {
		owner.getPlayView().resetProgress();
	}

	@Override
	public void onComplete() {
		if (owner.getRecorder().isPlaying()) {
			// Marks the take ready, then resets the record progress and shows its text and
			// amplitude.
			owner.recordReady = true;
			owner.getRecordView().resetRecordProgress();
			owner.getRecordView().showTextAndAmplitude();
		}		
	}

	@Override
	public void onPositionChanged(int current) {
		owner.getPlayView().startProgress(current);
	}
}
