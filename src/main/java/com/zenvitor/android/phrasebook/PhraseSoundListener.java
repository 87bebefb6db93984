/*
 * Reacts to playback of phrase audio: it logs the duration in debug mode, and when a sound stops
 * it moves on through playDictionAudio unless a cancel is pending.
 */
package com.zenvitor.android.phrasebook;

import com.zenvitor.android.media.PositionListener;

class PhraseSoundListener implements PositionListener {
	final PhrasebookLoader phrasebook;; 
	
	PhraseSoundListener(PhrasebookLoader phrasebook) {
		this.phrasebook = phrasebook;
	}
	
	@Override
	public void onStarted(int duration) {
		if (phrasebook.debug)
			phrasebook.appendLog(String.format("Sound duration: %s", String.valueOf(duration)));
	}
	
	@Override
	public void onStopped(int position) {
		if (phrasebook.cancelIfRequested())
			return;		
		phrasebook.playDictionAudio();
	}
};
