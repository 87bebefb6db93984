package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

/**
 * Callback for the fallback drawable load. Views are touched only if the page is still current and
 * a drawable arrived.
 */
class ZoomImageLoadedListener implements DrawableCallback {
	final ZoomImageLoadCallback task;
	
	ZoomImageLoadedListener(ZoomImageLoadCallback task) {
		this.task = task;
	}
	
	@Override
	public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile e) {
		if (task.controller.pageIndex != task.controller.owner.currentIndex || drawable == null) {
			return;
		}
		
		task.imageView.setImageDrawable(drawable);
		task.controller.owner.shareButton.setAlpha(1);
		task.controller.owner.shareButton.setOnClickListener(task.controller.owner);
		task.controller.owner.progressView.setTag(false);
		task.controller.owner.progressView.setVisibility(View.GONE);
	}
}
