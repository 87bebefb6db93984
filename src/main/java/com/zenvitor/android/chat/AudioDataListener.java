/*
 * Passes each media file the client delivers to AudioMessageController.playFile, which decides
 * whether to start playback.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class AudioDataListener extends Callback{
	
	private final AudioMessageController owner;
	
	AudioDataListener(AudioMessageController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onEvent(MediaFile file) {
		owner.playFile(file.getFile());
	}
}
