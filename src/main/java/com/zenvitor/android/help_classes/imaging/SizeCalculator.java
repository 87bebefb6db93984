/*
 * Holds an image's width and height with target sizes, and answers capped sizes and ratios from
 * them. A fluent setter chain fills it, computeCropRect reads it, and the caller reads the offset
 * it records afterwards. The capped getters clamp minSide to width and targetWidth and
 * targetHeight to height.
 */
package com.zenvitor.android.help_classes.imaging;

import android.graphics.Point;

public  class SizeCalculator {
	private int width;
	private int height;
	private int minSide;
	private int targetWidth;
	private int targetHeight;
	private int mode = 3;
	private Point offset = new Point();
	
	public int getMode() {
		return mode;
	}
	
	public SizeCalculator setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public int getWidth() {
		return width;
	}
	
	public SizeCalculator setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getHeight() {
		return height;
	}
	
	public SizeCalculator setHeight(int height) {
		this.height = height;
		return this;
	}

	public int getMinSide() {
		return minSide > getWidth() ? getWidth() : minSide;
			
	}

	public SizeCalculator setMinSide(int minSide) {
		this.minSide = minSide;
		return this;
	}

	public float getMinSideRatio() {
		// The ratio is 1 when minSide exceeds width, so nothing is scaled up: minSide 150 on width
		// 600 gives 0.25.
		return minSide > getWidth() ? 1 : (minSide / (float)getWidth());
	}

	public SizeCalculator setTargetWidth(int targetWidth) {
		this.targetWidth = targetWidth;
		return this;
	}

	public float getTargetWidthRatio() {
		// targetWidth is measured against height: 150 on height 320 gives about 0.469.
		return targetWidth > getHeight() ? 1 : (targetWidth / (float)getHeight());
	}

	public SizeCalculator setTargetHeight(int targetHeight) {
		this.targetHeight = targetHeight;
		return this;
	}

	public float getTargetHeightRatio() {
		return targetHeight > getHeight() ? 1 : (targetHeight / (float)getHeight());
	}

	public void setOffsetX(int offset) {
		this.offset.x = offset;
	}

	public int getTargetWidth() {
		return targetWidth > getHeight() ? getHeight() : targetWidth;
	}

	public void setOffsetY(int offset) {
		this.offset.y = offset;
	}

	public int getTargetHeight() {
		return targetHeight > getHeight() ? getHeight() : targetHeight;
	}

	/**
	 * Rounded-down ratio of the longer side to the shorter: 1280x320 gives 4 and 800x600 gives 1.
	 * Both sides must be positive.
	 */
	public int getScaleFactor() {
		return (getWidth() > getHeight()) ? 
				getWidth() / getHeight() : 
				getHeight() / getWidth();
	}

	public Point getOffset() {
		return offset;
	}
}
