/*
 * Loader callback for an ImageHolder: the loaded drawable goes to the holder's BitmapCallback as
 * read at completion time, and is dropped when none is held or the reference was reclaimed.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.messages.BitmapCallback;

class ItemImageCallback implements DrawableCallback {
	
	ItemImageCallback(ImageHolder owner) {
		_owner = owner;
	}
	
	@Override
	public void onDrawableLoaded(BitmapDrawable drw, EnabledMediaFile media) {
		BitmapCallback bmp = _owner.getBitmap();
		if (bmp != null)
			bmp.onBitmapLoaded(drw);
	}
	
	final ImageHolder _owner;

}
