/*
 * Handles the answer to a PictureCell's crop request: when the file exists, it reloads the
 * drawable with placeholders enabled and marks the image as loaded.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

class PictureStateListener extends Callback {
	final PictureCell pictureCell;

	PictureStateListener(PictureCell pictureCell) {
	    this.pictureCell = pictureCell;
	}

	@Override
	public void onEvent(MediaFile mediaFile) {
		super.onEvent(mediaFile);
		if (mediaFile.exists()) {
			pictureCell.loadDrawable(pictureCell.callback, true);
			pictureCell.imageLoaded = true;
		}
	}
}
