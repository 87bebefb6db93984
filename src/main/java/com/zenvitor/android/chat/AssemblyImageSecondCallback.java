/*
 * Forwards an image loaded for the smile spans that AssemblyCell adds to non-video messages to the
 * cell's current viewer through onFullBitmapReady, and drops it when no viewer is attached.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class AssemblyImageSecondCallback implements DrawableCallback {
	final AssemblyCell assemblyCell;

	AssemblyImageSecondCallback(AssemblyCell assemblyCell) {
	    this.assemblyCell = assemblyCell;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile file) {
		ThumbnailListener listener = assemblyCell.getViewer();
		if (listener != null)
			listener.onFullBitmapReady(drawable);
	}
}
