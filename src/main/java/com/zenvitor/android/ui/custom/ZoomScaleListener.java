/*
 * Applies pinch scaling to a ControlZoomImageView's matrix while keeping currentZoom between
 * minZoom and maxZoom.
 */
package com.zenvitor.android.ui.custom;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ControlZoomImageView zoomView;
	
	ZoomScaleListener(ControlZoomImageView zoomView){
		this.zoomView = zoomView;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float mScaleFactor = detector.getScaleFactor();
		float origScale = this.zoomView.currentZoom;
		this.zoomView.currentZoom *= mScaleFactor;
		// When the zoom is clamped, the factor is recomputed so the matrix scales only up to the
		// limit. At zoom 2.8 with a max of 3 and a factor of 1.2, zoom becomes 3 and the factor
		// becomes 3/2.8, about 1.07.
		if (this.zoomView.currentZoom > this.zoomView.maxZoom)
		{
			this.zoomView.currentZoom = this.zoomView.maxZoom;
			mScaleFactor = this.zoomView.maxZoom / origScale;
		} else if (this.zoomView.currentZoom < this.zoomView.minZoom)
		{
			this.zoomView.currentZoom = this.zoomView.minZoom;
			mScaleFactor = this.zoomView.minZoom / origScale;
		}
		
		// While the scaled image is no larger than the view in either direction, scaling pivots on
		// the view's centre; otherwise it pivots on the fingers' focus point. clampTranslation
		// then corrects the resulting translation.
		if (this.zoomView.visibleWidth * this.zoomView.currentZoom <= this.zoomView.viewWidth
				|| this.zoomView.visibleHeight * this.zoomView.currentZoom <= this.zoomView.viewHeight)
			this.zoomView.matrix.postScale(mScaleFactor, mScaleFactor, this.zoomView.viewWidth / 2, this.zoomView.viewHeight / 2);
		else
			this.zoomView.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
		this.zoomView.clampTranslation();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// 2 = scaling mode
		this.zoomView.touchMode = 2;
		return true;
	}
}
