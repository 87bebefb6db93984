/*
 * Receives the preview drawable for a PictureCell and hands it to the viewer if one is attached;
 * if the file exists and the cell's imageLoaded flag is still unset, it then requests the cropped
 * full image.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class PictureLoadCallback implements DrawableCallback {
	final PictureCell pictureCell;

	PictureLoadCallback(PictureCell pictureCell) {
	    this.pictureCell = pictureCell;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile file) {
		BitmapProgressListener listener = pictureCell.getViewer();
		if (listener != null)
			listener.onBitmapReady(drawable);
		if (file.exists() && !pictureCell.imageLoaded)
			pictureCell.loadImage(pictureCell.getLoadListener());
	}
}
