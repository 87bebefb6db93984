/*
 * A ViewPager that reports each size change to an optional SizeChangedListener and absorbs any
 * exception thrown while it handles a touch event.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlViewPager extends ViewPager {
	public SizeChangedListener listener;

	public ControlViewPager(Context context) {
		this(context, null);
	}

	public ControlViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null)
			listener.onSizeChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		}
		catch (Exception e) {
			// Returning true reports the event as consumed, so the gesture keeps reaching this
			// view instead of failing.
			return true;
		}
	}

	public void setListener(SizeChangedListener listener) {
		this.listener = listener;
	}
}
