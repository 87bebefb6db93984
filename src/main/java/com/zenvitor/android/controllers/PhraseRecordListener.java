/*
 * Receives HudVoiceInputController results for a PhraseItemController: each outcome re-enables the
 * record button that onRecordTouch disabled, and a finished recording goes out through
 * onMenuSelected with path, duration and phrase before removeFromFavorites runs.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.imaging.UrlRequest;

class PhraseRecordListener implements VoiceInputCallback {

	final PhraseItemController phraseItem;

	PhraseRecordListener(PhraseItemController p) {
		phraseItem = p;
	}

	@Override
	public void onVoiceCancelled() {
		phraseItem.recordButton.setEnabled(true);
	}

	@Override
	public void onVoiceRecorded(String path, int duration, String mirror, String mean) {
		phraseItem.recordButton.setEnabled(true);
		if (phraseItem.listener != null) {
			phraseItem.listener.onMenuSelected(new UrlRequest(path, duration, phraseItem.phrase, null));
			phraseItem.removeFromFavorites();
		}
	}

	@Override
	public void onHudDismissed() {
		// HUD dismissal also restores the unpressed button look.
		phraseItem.setRecordingPressed(false);
		phraseItem.recordButton.setEnabled(true);
	}
}
