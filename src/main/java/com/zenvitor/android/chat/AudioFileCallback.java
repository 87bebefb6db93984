/*
 * Callback for the audio request made by AudioMessageHolder.play; it hands the received
 * MediaFile's file to playFile, which checks the file and plays it.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class AudioFileCallback extends Callback {
	final AudioMessageHolder owner;

	AudioFileCallback(AudioMessageHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEvent(MediaFile result) {
		owner.playFile(result.getFile());		
	}

}
