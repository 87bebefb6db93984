/*
 * Drawable callback made by ZoomImageLoadCallback when the media file did not exist. For the
 * current page and a non-null drawable, it shows the drawable, enables the share button and hides
 * the progress view. These are the same finishing steps the callback takes after decoding a file.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class ZoomImageLoadedListener implements DrawableCallback {
	final ZoomImageLoadCallback loadCallback;
	
	ZoomImageLoadedListener(ZoomImageLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile e) {
		if (loadCallback.controller.pageIndex != loadCallback.controller.owner.currentIndex || drawable == null) {
			return;
		}
		
		loadCallback.imageView.setImageDrawable(drawable);
		loadCallback.controller.owner.shareButton.setAlpha(1);
		loadCallback.controller.owner.shareButton.setOnClickListener(loadCallback.controller.owner);
		// Tag false keeps the hide and dismiss runnables from restarting the progress view.
		loadCallback.controller.owner.progressView.setTag(false);
		loadCallback.controller.owner.progressView.setVisibility(View.GONE);
	}
}
