/*
 * A RelativeLayout that logs diagnostic state and forwards touches to an optional delegate
 * listener. It registers itself as its own touch listener, so every touch passes through onTouch.
 * On ACTION_DOWN, onTouch logs the shown state, visibility, child counts and whether a delegate is
 * set. It then returns what the delegate returns, or false when there is none. Each visibility
 * change is also logged before it is applied, and onDraw paints a small black mark in the
 * bottom-right corner.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;

public class ViewHudPanel extends RelativeLayout implements View.OnTouchListener {
	private View.OnTouchListener touchListener;
	
	public ViewHudPanel(Context context) {
		this(context, null);
	}
	
	public ViewHudPanel(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}
	
	public ViewHudPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}
	
	/**
	 * The first value counts children whose own visibility is VISIBLE. The second counts children
	 * that are actually shown, which also requires every ancestor to be visible. The two values
	 * differ when the panel or one of its parents is hidden.
	 */
	private Pair<Integer, Integer> getVisibleItemsCount(){
		int visibleCount = 0;
		int shownCount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() == View.VISIBLE)
				visibleCount++;
			if (getChildAt(i).isShown())
				shownCount++;
		}
		return new Pair<Integer, Integer>(visibleCount, shownCount);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // Paints a 2x2 black dot in the bottom-right corner
        Paint paint = new Paint();
        paint.setColor(AppUtils.getContext().getResources().getColor(android.R.color.black));
        // getWidth() - 1 and getHeight() - 1 are the last pixel column and row, so the four points
        // cover the corner's last two columns and rows.
        canvas.drawPoint(getWidth() - 1, getHeight() - 1, paint);
        canvas.drawPoint(getWidth() - 2, getHeight() - 1, paint);
        canvas.drawPoint(getWidth() - 1, getHeight() - 2, paint);
        canvas.drawPoint(getWidth() - 2, getHeight() - 2, paint);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Any exception raised while building or writing the log is swallowed, so logging
			// cannot stop the touch from being forwarded.
			try {
				Pair<Integer, Integer> items = getVisibleItemsCount();
				AppLog.logMessage(String.format("ViewHud:s - %s;v - %s;ch - %s;vic - %s;sic - %s;tl - %s", 
						String.valueOf(isShown()), String.valueOf(getVisibility()), String.valueOf(getChildCount()), String.valueOf(items.first), String.valueOf(items.second),
						String.valueOf(touchListener == null ? false : true)));
			}catch(Exception err){}
		}
		// Returning false without a delegate leaves the touch to the view's normal touch handling.
		return touchListener != null ? touchListener.onTouch(v, event) : false;
	}

	public void setTouchListener(View.OnTouchListener touchListener){
		this.touchListener = touchListener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		AppLog.logMessage(String.format("ViewHud:sv - %s;ch - %s", 
				String.valueOf(visibility), String.valueOf(getChildCount())));
		super.setVisibility(visibility);
	}
}
