/*
 * Receives the result of an audio request for a phrase. It plays the file only if the file exists
 * and the shared media loader still points at this phrase. Otherwise it restores the item's
 * previous audio node and reports STOPPED to the item's renderer.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.model.PlaybackState;

import java.io.File;

import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class PhraseAudioCallback extends Callback {

	final PhraseItem owner;
	final FileNode task;
	final FileNode fallback; 
	
	PhraseAudioCallback(final PhraseItem owner, final FileNode task, final FileNode fallback) {
		this.owner = owner;
		this.task = task;
		this.fallback = fallback;
	}

	@Override
	public void onEvent(MediaFile mediaFile) {
		File file = mediaFile.getFile();
		// The loader check drops a result that arrives after play was called on another source or
		// another phrase.
		if (file != null && file.exists() 
				&& owner.getOwner().getMediaLoader().sourceType == SourceType.PHRASE
				&& owner.getOwner().getMediaLoader().sourceId == owner.getId()) {
			// Storing the file in the node lets the next play use it directly through hasFile,
			// without another request.
			task.setFile(file);
			owner.playFile(file);
		} else {
			owner.fileNode = fallback;
			owner.playState = PlaybackState.STOPPED;
			owner.notifyState(owner.playState);
		}			
	}	
}
