/*
 * Draws a bitmap resource clipped to a pie sector whose angle reflects progress over max, which
 * gives a circular fill effect. The bitmap is loaded once, scaled to the view size and cached.
 * setProgress rebuilds the clip path. Measure and size changes re-run setProgress with the stored
 * values, because the path depends on the bitmap size.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvitor.android.help_classes.ImageUtils;

public class ControlImageProgressBar extends View {

	public ControlImageProgressBar(Context context) {
		this(context, null);
	}

	public ControlImageProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ControlImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Resource id passed to ImageUtils.loadResourceBitmap when the cached bitmap is rebuilt.
	 */
	private int progressResource;
	private Path progressPath = new Path();
	private float progressValue;
	private float progressMax;
	
	private int measuredWidth;
	private int measuredHeight;
	private int lastHeight;
	private int lastWidth;
	private Bitmap cachedBitmap = null;
	
	/**
	 * Always stores the values. The path is rebuilt only when the view is shown and a bitmap
	 * exists, so onMeasure and onSizeChanged call this again later.
	 */
	public void setProgress(float pProgress, float pMax){
		progressValue = pProgress;
		progressMax = pMax;
		if (isShown() && getBitmap() != null)
		{
			progressPath.reset();

			// Pie-shaped clip starting at the top, sweeping clockwise by the progress fraction
			RectF area = new RectF(0, 0, getBitmap().getWidth(), getBitmap().getHeight());
			progressPath.moveTo(area.centerX(), area.centerY());
			// For 25 of 100 the sweep is 90 degrees, starting at 270 (top) and ending at the right
			// edge.
			progressPath.addArc(area, 270, (pProgress/pMax)*360.f);
			progressPath.lineTo(area.centerX(), area.centerY());
			
			invalidate();
		}
	}
	
	public Bitmap getBitmap(){
		// Built once and cached until setProgressResource or a size change clears it. It is scaled to the laid-out
		// size, or to the measured size before layout, and stays null while either side is zero.
		if (cachedBitmap == null)
		{
			int width = 0;
			int height = 0;
			if (getWidth() == 0 && getHeight() == 0)
			{
				measure(-1, -1);
				width  = getMeasuredWidth();
				height = getMeasuredHeight();
			}
			else
			{
				width = getWidth();
				height = getHeight();
			}
			if (width != 0 && height != 0)
			{
				Bitmap bitmap = ImageUtils.loadResourceBitmap(progressResource);
				cachedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
				bitmap.recycle();
			}
		}
		return cachedBitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The canvas is clipped to the sector first, so drawing the whole bitmap reveals only the
		// progress part.
		if (isShown() && getBitmap() != null)
		{
			canvas.clipPath(progressPath);
			canvas.drawBitmap(getBitmap(), 0, 0, null);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth   = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight  = MeasureSpec.getSize(heightMeasureSpec);
		
		// Rebuilds the path only when the size really changed and both sides are non-zero.
		if ((lastWidth != measuredWidth || lastHeight != measuredHeight) && measuredWidth != 0 && measuredHeight != 0)
		{
			lastHeight = measuredHeight;
			lastWidth = measuredWidth;
	
			// Both values zero means progress was never set, so there is no path to build.
			if (progressValue != 0 || progressMax != 0)
				setProgress(progressValue, progressMax);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Drops the cached bitmap so the next getBitmap rescales it to the new size.
		cachedBitmap = null;
		if (progressValue != 0 || progressMax != 0)
			setProgress(progressValue, progressMax);
	}

	/**
	 * Clears the cache but does not rebuild the path or redraw; the new image shows after the next
	 * size change or setProgress call.
	 */
	public void setProgressResource(int resource){
		progressResource = resource;
		cachedBitmap = null;
	}
}
