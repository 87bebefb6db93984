/*
 * Drawable callback for a preview page. It puts a loaded drawable into the zoom view only while
 * the helper's page is still the owner's current page and the drawable is not null. Otherwise the
 * result is dropped.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.ui.custom.ControlZoomImageView;

class ZoomImageLoadListener implements DrawableCallback {
	final ImagePreviewPageHelper controller;
	final ControlZoomImageView imageView;
	
	ZoomImageLoadListener(ImagePreviewPageHelper controller, ControlZoomImageView imageView) {
		this.controller = controller;
		this.imageView = imageView;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile e) {
		if (controller.pageIndex == controller.owner.currentIndex && drawable != null) {
			this.imageView.setImageDrawable(drawable);
		}
	}
}
