/*
 * Forwards swipe gestures from a ControlZoomImageView to its listener. Left and right swipes are
 * forwarded only while the scaled image fits the view's width, and down swipes only while it fits
 * the height. Up swipes are forwarded whenever a listener is set.
 */
package com.zenvitor.android.ui.custom;

import com.zenvitor.android.help_classes.SwipeListener;

class ZoomGestureCallback implements SwipeListener {

	final ControlZoomImageView zoomView;
	
	ZoomGestureCallback(ControlZoomImageView zoomView) {
		this.zoomView = zoomView;
	}

	@Override
	public void onSwipeUp() {
		if (this.zoomView.listener != null)
			this.zoomView.listener.onSwipeUp();
	}

	@Override
	public void onSwipeLeft() {
		// The -1 allows one pixel of slack: a view width of 1080 and a scaled width of 1080.5
		// still count as fitting, because 1080 >= 1079.5.
		if (this.zoomView.viewWidth >= this.zoomView.visibleWidth * this.zoomView.currentZoom - 1)
		{
			if (this.zoomView.listener != null)
				this.zoomView.listener.onSwipeLeft();
		}
	}

	@Override
	public void onSwipeRight() {
		if (this.zoomView.viewWidth >= this.zoomView.visibleWidth * this.zoomView.currentZoom - 1)
		{
			if (this.zoomView.listener != null)
				this.zoomView.listener.onSwipeRight();
		}
	}

	@Override
	public void onSwipeDown() {
		if (this.zoomView.viewHeight >= this.zoomView.visibleHeight * this.zoomView.currentZoom - 1)
		{
			if (this.zoomView.listener != null)
				this.zoomView.listener.onSwipeDown();
		}
	}
}
