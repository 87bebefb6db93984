/*
 * A plain View that hands each draw pass to a pluggable CanvasDrawer; until setRenderer supplies
 * one, it draws only what the base View draws.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class AnimationView extends View {

	private CanvasDrawer renderer;
	@SuppressWarnings("unused")
	private Handler handler = new Handler();
	
	public AnimationView(Context context) {
		super(context);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setting a renderer does not request a redraw; the new drawer is used from the next onDraw.
	 */
	public void setRenderer(CanvasDrawer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer != null)
			renderer.draw(canvas);
	}
}
