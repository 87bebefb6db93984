/*
 * ImageView that draws an optional overlay bitmap on top of its normal content. The overlay comes
 * from a BitmapProvider keyed by an integer source. It is scaled to fit inside the padded area
 * with its aspect ratio kept, and centred there.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvitor.android.help_classes.BitmapProvider;

public class ControlOverlayImageView extends ImageView {

	public ControlOverlayImageView(Context context) {
		super(context);
	}

	public ControlOverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlOverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private BitmapProvider proxy;
	private Integer overlayProxySource;
	
	/**
	 * Returns null unless both the source and the provider are set, so onDraw then draws no
	 * overlay.
	 */
	public BitmapDrawable getOverlayDrawable(){
		return (overlayProxySource != null && proxy != null) ? proxy.getDefaultDrawable(overlayProxySource) : null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		BitmapDrawable overlayDrawable = getOverlayDrawable();
		if (overlayDrawable != null)
		{
			Bitmap overlayBitmap = overlayDrawable.getBitmap();
			final int height = canvas.getHeight() - (getPaddingTop() + getPaddingBottom());
			final int width  = canvas.getWidth()  - (getPaddingLeft() + getPaddingRight());

		    // Uses the smaller scale so the overlay fits both ways. A 200x100 content area with a
		    // 50x50 overlay gives min(4, 2) = 2, so the overlay is 100x100. It is centred 50
		    // pixels from the left padding and 0 from the top padding.
		    float ratio = Math.min((float)width / (float)overlayBitmap.getWidth(), (float)height / (float)overlayBitmap.getHeight());
		    
		    int scaledWidth  = (int)(overlayBitmap.getWidth() * ratio);
		    int scaledHeight = (int)(overlayBitmap.getHeight() * ratio);
			int bmpLeft = (width - scaledWidth) / 2 + getPaddingLeft();
			int bmpTop = (height - scaledHeight) / 2 + getPaddingTop();
			Rect rect0 = new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
			Rect rect1 = new Rect(bmpLeft, bmpTop, bmpLeft + scaledWidth, bmpTop + scaledHeight);
			canvas.drawBitmap(overlayBitmap, rect0, rect1, null);
		}
	}
	
	/**
	 * Does not invalidate the view; the new overlay appears at the next draw.
	 */
	public void setOverlayProxySource(Integer overlayProxySource) {
		this.overlayProxySource = overlayProxySource;
	}
	
	public void setProxy(BitmapProvider proxy){
		this.proxy = proxy;
	}
}
