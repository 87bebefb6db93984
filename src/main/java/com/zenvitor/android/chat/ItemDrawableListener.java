/*
 * Forwards a loaded bitmap to the presenter's currently bound view; if that view has been
 * reclaimed or cleared, the bitmap is dropped.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class ItemDrawableListener implements DrawableCallback {
	final ItemPresenter item;

	ItemDrawableListener(ItemPresenter item) {
		this.item = item;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable bmp, EnabledMediaFile fileNode) {
		final MediaMessageListener viewObj = item.getView();
		if (viewObj != null) {
			viewObj.onBitmapReady(bmp);
		}
	}
}
