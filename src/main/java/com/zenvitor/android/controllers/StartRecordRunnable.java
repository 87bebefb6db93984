/*
 * Shows the record view only if the recorder is still running when this runs, so a start that
 * fails right away never shows the HUD.
 */
package com.zenvitor.android.controllers;

class StartRecordRunnable implements Runnable {
	final HudVoiceInputController owner;
	StartRecordRunnable(HudVoiceInputController holder) {
		owner = holder;
	}

	@Override
	public void run() {
		if (owner.getRecorder().isPlaying())
		{
			owner.getRecordView().showProgressDelay();
			owner.showRecordView();
		}
	}
}
