/*
 * Handles raw touches on a ControlZoomImageView. Every event goes to the view's gesture helper.
 * Unless zoom is locked, events also go to the scale detector and to a drag state machine that
 * pans the matrix and turns short taps into performClick. After each handled event the matrix is
 * applied to the view, and the touch is consumed.
 */
package com.zenvitor.android.ui.custom;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {

	final ControlZoomImageView zoomView;
	
	ZoomTouchListener(ControlZoomImageView zoomView){
		this.zoomView = zoomView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.zoomView.gestureHelper.onTouch(v, event);

		if (!this.zoomView.lockZoom)
		{
			this.zoomView.scaleDetector.onTouchEvent(event);
			
			PointF curr = new PointF(event.getX(), event.getY());
			
			// touchMode: 0 = none, 1 = drag, 2 = scale
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.zoomView.lastPoint.set(curr);
				this.zoomView.startPoint.set(this.zoomView.lastPoint);
				this.zoomView.touchMode = 1;
				break;

			case MotionEvent.ACTION_MOVE:
				// Only a drag that began with ACTION_DOWN pans the image. A pinch sets touchMode
				// to 2, and dragging does not resume until the next down event.
				if (this.zoomView.touchMode == 1)
				{
					float deltaX = curr.x - this.zoomView.lastPoint.x;
					float deltaY = curr.y - this.zoomView.lastPoint.y;
					float scaleWidth = this.zoomView.visibleWidth * this.zoomView.currentZoom;
					float scaleHeight = this.zoomView.visibleHeight * this.zoomView.currentZoom;
					deltaX = this.zoomView.overflowOffset(deltaX, this.zoomView.viewWidth, scaleWidth);
					deltaY = this.zoomView.overflowOffset(deltaY, this.zoomView.viewHeight, scaleHeight);
					this.zoomView.matrix.postTranslate(deltaX, deltaY);
					this.zoomView.clampTranslation();
					
					// lastPoint moves with each event so the deltas are incremental, while
					// startPoint stays at the down position for tap detection.
					this.zoomView.lastPoint.set(curr.x, curr.y);
				}
				break;

			case MotionEvent.ACTION_UP:
				this.zoomView.touchMode = 0;
				int xDiff = (int) Math.abs(curr.x - this.zoomView.startPoint.x);
				int yDiff = (int) Math.abs(curr.y - this.zoomView.startPoint.y);
				// Differences are truncated to int, so a release 2.9 pixels away on each axis
				// still clicks, while 3 pixels on either axis does not.
				if (xDiff < 3 && yDiff < 3)
					this.zoomView.performClick();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// Lifting one finger of a pinch resets the mode to none, so the remaining finger
				// does not pan until a new down event.
				this.zoomView.touchMode = 0;
				break;
			}
			this.zoomView.setImageMatrix(this.zoomView.matrix);
			this.zoomView.invalidate();
		}
		// Returns true even when zoom is locked, so the view consumes every touch it receives.
		return true;
	}
}
