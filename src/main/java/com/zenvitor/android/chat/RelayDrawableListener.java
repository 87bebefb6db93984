/*
 * Sends one loaded drawable to every contact callback the participants header still holds,
 * skipping references that have been reclaimed.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.controllers.BitmapCallback;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

import java.lang.ref.SoftReference;

class RelayDrawableListener implements DrawableCallback {
	final ParticipantsHeader cache;

	RelayDrawableListener(ParticipantsHeader header) {
		cache = header;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile fileNode) {
		// Each callback receives the same drawable instance, in list order.
		for (SoftReference<BitmapCallback> callbackRef : cache.contactRefs) {
			BitmapCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onBitmapLoaded(drawable);
			}
		}
	}
}
