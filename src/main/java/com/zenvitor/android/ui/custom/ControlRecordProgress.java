/*
 * Draws a filled circle revealed from the bottom up to a level derived from progress and max. Each
 * onDraw paints the oval into a fresh offscreen bitmap, clears the band above the level with a
 * CLEAR paint, then copies the bitmap to the canvas and recycles it.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

public class ControlRecordProgress extends View {
    private Paint circlePaint;
	private Paint clearPaint;
	private int max;
	private int progress;

	public ControlRecordProgress(Context context) {
		super(context);
	}

	public ControlRecordProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ControlRecordProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns x(3 − 2x) for x = val/max, which rises faster than linear: 0.25 gives 0.625, and
	 * from 0.5 up to 1 the result is at least 1, so the whole circle shows.
	 */
	private float computeScale(float val, float max) {
		float x = val / max;
		float y = (1 - x) * 2 + 1.0f;
		return  (x) * y;
	}
    
    private Paint getPaintCircle() {
		if (circlePaint == null) {
			circlePaint = new Paint();
			circlePaint.setColor(AppUtils.getContext().getResources()
					.getColor(R.color.lrp_record_progress));

		}
		return circlePaint;
	}
	
	private Paint getPaintClear() {
		if (clearPaint == null) {
			clearPaint = new Paint();
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		return clearPaint;
	}
	
	private int getProgressHeight() {
		// A max, progress or view height of 0 or less yields 0, so the clear band covers the whole
		// oval.
		if (max <= 0 || progress <= 0 || getHeight() <= 0) {
			return 0;
		}
		return (int) (this.getHeight() * computeScale(progress, max));
	}
	
	public void setProgress(int progress, int maxValue) {
		max = maxValue;
		this.progress = progress;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!this.isInEditMode()) {
			Bitmap bitmap = Bitmap.createBitmap(this.getWidth(),
					this.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas tempCanvas = new Canvas(bitmap);
			// The oval is inset 2 px at the top and left and 4 px at the right and bottom.
			tempCanvas.drawOval(new RectF(2, 2, (bitmap.getWidth() - 4),
					(bitmap.getHeight() - 4)), getPaintCircle());
						
			tempCanvas.drawRect(0, 0, bitmap.getWidth(), (this.getHeight() - getProgressHeight()), getPaintClear());
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
			bitmap.recycle();
		}		
		super.onDraw(canvas);
	}
	
	@Override 
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
}
