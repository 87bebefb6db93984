/*
 * Forwards an image requested by AssemblyCell.getImageDrawable to the cell's current viewer as a
 * thumbnail, and drops it when no viewer is attached.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class AssemblyImageCallback implements DrawableCallback {
	final AssemblyCell assemblyCell;

	AssemblyImageCallback(AssemblyCell assemblyCell) {
	    this.assemblyCell = assemblyCell;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile media) {
		ThumbnailListener listener = assemblyCell.getViewer();
		if (listener != null)
			listener.onThumbnailReady(drawable);
	}
}
