/*
 * Loader callback for an ImageRequest: when a drawable arrives, it goes to the request's current
 * BitmapCallback, or is dropped if none is held or the reference was reclaimed.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.messages.BitmapCallback;

class ImageLoaderCallback implements DrawableCallback {

	ImageLoaderCallback(ImageRequest owner) {
		_owner = owner;
	}
	
	@Override
	public void onDrawableLoaded(BitmapDrawable drw, EnabledMediaFile media) {
		BitmapCallback bmp = _owner.getBitmap();
		if (bmp != null)
			bmp.onBitmapLoaded(drw);
	}

	final ImageRequest _owner;
}
