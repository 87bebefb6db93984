/*
 * Decodes a bitmap resource that is divided into a grid of rows by columns of frames, and draws
 * one frame per draw call, cycling through them in row-major order. Decoding waits until the first
 * draw. After recycle, the next draw decodes the bitmap again. Each frame is scaled to fit the
 * canvas clip while keeping its aspect ratio.
 */
package com.zenvitor.android.ui.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

class SpriteSheet {
	
	final ControlSpriteAnimator animator;
	private Bitmap bitmap;
	private int frameIndex;
	private Rect[] frameRects;

	private Integer resId;
	private Integer rows;
	private Integer columns;

	public SpriteSheet(ControlSpriteAnimator animator, int resId, int rows, int columns){
		this.animator = animator;
		frameIndex = 0;

		// Rejecting empty grids keeps getFrameCount above zero and prevents division by zero when
		// frame sizes are computed.
		if (rows < 1 || columns < 1)
			throw new IllegalArgumentException();
		
		this.resId = resId;
		this.rows = rows;
		this.columns = columns;
	}
	
	final int getFrameCount(){
		if (rows == null || columns == null)
			throw new ExceptionInInitializerError();
		return rows * columns;
	}
	
	// Scales src to fit inside dst, keeping aspect ratio, centered
	private Rect fitRect(final Rect src, final Rect dst){
		// Example: a 100x50 frame in a 300x300 clip gives min(3, 6) = 3, so the frame is drawn at
		// 300x150 with left 0 and top 75. Left and top are measured from the canvas origin, not
		// from the clip's own left and top.
		float min = Math.min((float)dst.width() / (float)src.width(), (float)dst.height() / (float)src.height());
		float width = (float)src.width() * min;
		float height = (float)src.height() * min;
		int left = (int) (((float)dst.width() - width) / 2);
		int top = (int) (((float)dst.height() - height) / 2);
		return new Rect(left, top, left + (int) width, top + (int) height);
	}
	
	final void draw(Canvas canvas) { 
		loadFrames();
        // Wrapping before drawing keeps frameIndex on a valid rect, so the frame after the last
        // one is frame 0.
        if (frameIndex == frameRects.length)
        	frameIndex = 0;
        canvas.drawBitmap(bitmap, frameRects[frameIndex], fitRect(frameRects[frameIndex], canvas.getClipBounds()), animator.getPaint());
        frameIndex++;
	}
	
	// Lazily decodes the sheet and splits it into row-major frame rects
	private void loadFrames() {
		if (bitmap != null)
			return;
		if (resId == null || rows == null || columns == null)
			throw new ExceptionInInitializerError();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inScaled false the bitmap keeps its stored pixel size, so dividing it by rows and
		// columns matches the layout of the sheet.
		opt.inScaled = false;
		bitmap = BitmapFactory.decodeResource(animator.getContext().getResources(), resId, opt);
		// This is integer division: a 250-pixel-wide sheet with 4 columns gives 62-pixel frames,
		// and the last 2 pixels are never drawn.
		int frameWidth = bitmap.getWidth() / columns;
		int frameHeight = bitmap.getHeight() / rows;
		frameRects = new Rect[rows * columns];
		int index = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				int x1 = j * frameWidth;
				int y1 = i * frameHeight;
				int x2 = x1 + frameWidth;
				int y2 = y1 + frameHeight;
				frameRects[index++] = new Rect(x1, y1, x2, y2);
			}
		}
	}
	
	final void recycle(){
		if (bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}			
	}
}
