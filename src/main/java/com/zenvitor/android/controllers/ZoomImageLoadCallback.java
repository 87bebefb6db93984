/*
 * Receives a loaded media file for one preview page and shows it in the zoomable view, but only if
 * that page is still the owner's current page. On success it decodes the file sized to the given
 * bounds and corrects EXIF rotation. It then unlocks zoom, enables the share button and hides the
 * progress view. If the file is missing it shows a toast and uses the request's drawable, passing
 * a ZoomImageLoadedListener for a later result.
 */
package com.zenvitor.android.controllers;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;
import com.zenvitor.android.ui.custom.ControlZoomImageView;

class ZoomImageLoadCallback extends Callback {
	final ImagePreviewPageHelper controller;
	final Rect bounds;
	final ControlZoomImageView imageView;
	final ImageSource request;

	ZoomImageLoadCallback(ImagePreviewPageHelper controller, Rect bounds, ControlZoomImageView imageView, ImageSource request) {
		this.controller = controller;
		this.bounds = bounds;
		this.imageView = imageView;
		this.request = request;
	}

	@Override
	public void onEvent(MediaFile file) {
		super.onEvent(file);

		// A page swiped away before loading ended is skipped, so a late result never replaces
		// another page's image.
		if (controller.pageIndex != controller.owner.currentIndex) {
			return;
		}
		
		// The helper's pageIndex is -1 from here on, whichever branch runs.
		controller.pageIndex = -1;
		if (file.exists()) {
			int width = 0;
			int height = 0;
			// With null bounds, width and height stay 0 and are passed to decodeScreenSizedFile as
			// such.
			if (bounds != null) {
				width = bounds.width();
				height = bounds.height();
			}
			int rotation = ImageUtils.getExifRotation(file.getFile());
			// Only a non-zero EXIF rotation makes the decoded bitmap get rotated before display.
			if (rotation != 0) {
				Bitmap bitmap = ImageUtils.decodeScreenSizedFile(file.getFile().getAbsolutePath(), width, height);
				bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
				this.imageView.setImageDrawable(new BitmapDrawable(controller.owner.context.getResources(), bitmap));
			} else {
				Bitmap bitmap = ImageUtils.decodeScreenSizedFile(file.getFile().getAbsolutePath(), width, height);
				this.imageView.setImageDrawable(new BitmapDrawable(controller.owner.context.getResources(), bitmap));
			}
			// Zoom stays locked until a full image has been shown.
			imageView.setLockZoom(false);
			controller.owner.shareButton.setAlpha(1);
			controller.owner.shareButton.setOnClickListener(controller.owner);
			// Tag false tells the hide and dismiss runnables not to restart the progress view.
			controller.owner.progressView.setTag(false);
			controller.owner.progressView.setVisibility(View.GONE);
		} else {
			Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.couldnt_load_image), Toast.LENGTH_SHORT).show();
			// The drawable returned now is shown at once; the listener may supply a loaded one
			// later.
			this.imageView.setImageDrawable(request.getDrawable(new ZoomImageLoadedListener(this)));
		}
	}
}
