/*
 * Handles a phrase's media-file result for the loader. After the cancel check and an optional
 * timing log, it plays an existing local file through the shared player, whose sound listener
 * resumes the sequence when playback stops. With no file, or with playback off, it calls
 * playDictionAudio directly.
 */
package com.zenvitor.android.phrasebook;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

import java.io.File;

class PhraseCallback extends Callback {
	final PhrasebookLoader phrasebook;
	PhraseCallback(PhrasebookLoader phrasebook) {
		this.phrasebook = phrasebook;
	}
	
	@Override
	public void onEvent(MediaFile event) {
		super.onEvent(event);
		if (phrasebook.cancelIfRequested())
			return;
		if (phrasebook.debug)
			phrasebook.appendLog(String.format("Time: %s", String.valueOf(System.currentTimeMillis() - phrasebook.startTime)));
		if (phrasebook.playAudio) {
			File file = event.getFile();
			if (file != null && file.exists()) {
				phrasebook.requester.getMediaLoader().play(file.getAbsolutePath(), phrasebook.getSoundListener(), null);
				return;
			}
		}		
		phrasebook.playDictionAudio();
	}
}
