/*
 * An ImageView drawn through its own Matrix. When the view size changes or a new drawable arrives,
 * onMeasure scales the image to fit, capped by originalSize, centers it and records visibleWidth
 * and visibleHeight. clampTranslation then pulls the translation back into range. Touches go to
 * ZoomTouchListener, pinches through scaleDetector to ZoomScaleListener, and swipes to
 * SwipeTouchListener with ZoomGestureCallback; each helper is given this view. originalSize must
 * be set before a measure that has a drawable, since onMeasure reads it.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zenvitor.android.help_classes.SwipeTouchListener;
import com.zenvitor.android.help_classes.SwipeListener;

public class ControlZoomImageView extends ImageView {
	int touchMode = 0;
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	Matrix matrix;
	ScaleGestureDetector scaleDetector;
	float minZoom = 1f;
	float maxZoom = 7f;
	float currentZoom = 1f;
	protected float visibleWidth;
	protected float visibleHeight;
	int viewWidth;
	int viewHeight;
	private int lastWidth;
	private int lastHeight;
	boolean lockZoom;
	private float[] matrixValues;
	private boolean originalSizeCustom = false;
	private Rect originalSize;
	private Context context;
	SwipeListener listener;
	SwipeTouchListener gestureHelper;

	public ControlZoomImageView(Context context) {
		this(context, null);
	}

	public ControlZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ControlZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setClickable(true);
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		matrix = new Matrix();
		matrixValues = new float[9];
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new ZoomTouchListener(this));
		gestureHelper = new SwipeTouchListener(new ZoomGestureCallback(this));
	}

	/**
	 * Returns the shift that brings offset into [minOffset, maxOffset], or 0 when it already lies
	 * inside. With sizes 1000 and 600 the range is 0..400, so an offset of -50 gives 50. With
	 * sizes 1000 and 1500 the range is -500..0, so an offset of 100 gives -100.
	 */
	private float clampOffset(float offset, float contentWidth, float viewWidth) {
		float minOffset;
		float maxOffset;

		if (viewWidth <= contentWidth) { // content fits
			minOffset = 0;
			maxOffset = contentWidth - viewWidth;
		}
		else { // content overflows
			minOffset = contentWidth - viewWidth;
			maxOffset = 0;
		}

		float v = 0;
		if (offset < minOffset)
			v = -offset + minOffset;
		else if (offset > maxOffset)
			v = -offset + maxOffset;
		return v;
	}

	final float overflowOffset(float offset, float contentWidth, float viewWidth) {
		// Passes the offset through only when the third argument is larger than the second;
		// otherwise it returns 0.
		return viewWidth <= contentWidth ? 0 : offset;
	}

	final void clampTranslation() {
		matrix.getValues(matrixValues);
		float currentX = matrixValues[Matrix.MTRANS_X];
		float currentY = matrixValues[Matrix.MTRANS_Y];

		// The view size goes in as the second argument and the zoomed image size as the third.
		float deltaX = clampOffset(currentX, viewWidth, visibleWidth * currentZoom);
		float deltaY = clampOffset(currentY, viewHeight, visibleHeight * currentZoom);
		if (deltaX != 0 || deltaY != 0)
			matrix.postTranslate(deltaX, deltaY);
	}

	public void resetZoom() {
		// Only the zoom factor changes; the matrix keeps its values until the next fit in
		// onMeasure.
		currentZoom = 1f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Fitting runs only for a new, non-zero size; setImageDrawable zeroes lastWidth to force
		// it.
		if ( (lastWidth != viewWidth || lastHeight != viewHeight) 
				&& viewWidth != 0 && viewHeight != 0) {
			lastHeight = viewHeight;
			lastWidth = viewWidth;
			// A zoomed image keeps its matrix across resizes; only an image at zoom 1 is refitted.
			if (currentZoom == 1) {
				Drawable d = getDrawable();
				if (d != null && d.getIntrinsicWidth() != 0 && d.getIntrinsicHeight() != 0) {
					int drawW = d.getIntrinsicWidth();
					int drawH = d.getIntrinsicHeight();
					//Change image width and height when defined customizable original size
					float scaleW = drawW != originalSize.width() ? ((float)originalSize.width()/drawW) : 1f;
					float scaleH = drawH != originalSize.height() ? ((float)originalSize.height())/drawH : 1f;
					float scaleOriginal = Math.min(scaleW, scaleH);

					//scale control
					float scaleControlW = viewWidth < drawW*scaleOriginal ? ((float)viewWidth/drawW): scaleOriginal;
					float scaleControlH = viewHeight < drawH*scaleOriginal ? ((float)viewHeight/drawH): scaleOriginal;
					float scale = Math.min(scaleControlW, scaleControlH);

					matrix.setScale(scale, scale);

					// Centers the scaled image. A 400x800 view holding a 300x300 image gives
					// offsets of 50 and 250, and a visible size of 300x300.
					float redundantYSpace = ((float) viewHeight - (scale * (float) drawH));
					float redundantXSpace = ((float) viewWidth - (scale * (float) drawW));

					float offsetY = redundantYSpace / (float) 2;
					float offsetX = redundantXSpace / (float) 2;

					matrix.postTranslate(offsetX, offsetY);
					visibleWidth = Math.min(viewWidth - 2*offsetX, scale*drawW);
					visibleHeight = Math.min(viewHeight - 2*offsetY, scale*drawH);

					setImageMatrix(matrix);
					clampTranslation();					

					// At natural size, a view more than three times originalSize in both
					// directions zooms to 3. A 100x100 original in a 400x500 view gives ratios of
					// 4 and 5, so the zoom becomes 3.
					if (scale == 1) {
						float scaleCurrentW = ((float)viewWidth)/originalSize.width();
						float scaleCurrentH = ((float)viewHeight)/originalSize.height();
						float currentScale = 3f;
						if (scaleCurrentW > currentScale && scaleCurrentH > currentScale) {
							currentZoom = currentScale;
							matrix.postScale(currentZoom, currentZoom,
									viewWidth/2, viewHeight/2);
							setImageMatrix(matrix);
							clampTranslation();
							invalidate();
						}
						
					}
				}
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (originalSizeCustom && drawable != null) {
			// In custom mode originalSize follows the drawable, so scaleOriginal works out to 1.
			setOriginalSize(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
		}
		// A new drawable is fitted at the next measure, even when the view size is unchanged.
		lastWidth = 0;
		super.setImageDrawable(drawable);
	}

	public void setListener(SwipeListener listener) {
		this.listener = listener;
	}

	public void setLockZoom(boolean lockZoom) {
		this.lockZoom = lockZoom;
	}

	public void setOriginalSize(Rect size) {
		originalSize = size;
	}

	public void setOriginalSizeCustom(boolean value) {
		originalSizeCustom = value;
	}
}
