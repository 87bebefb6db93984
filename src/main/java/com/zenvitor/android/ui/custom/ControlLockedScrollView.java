/*
 * A ScrollView whose scrolling can be switched off. When it is disabled, ACTION_DOWN is neither
 * intercepted nor handled, so this view gets none of the rest of that gesture and the children
 * keep all the touches.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ControlLockedScrollView extends ScrollView  {
    private boolean scrollingEnabled = true;

    public ControlLockedScrollView(Context context) {
        super(context);
    }

    public ControlLockedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlLockedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only the down event is gated, so a gesture that began while scrolling was
                // enabled still scrolls if scrolling is turned off midway.
                return this.scrollingEnabled && super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                return this.scrollingEnabled && super.onTouchEvent(ev);
        }

        return super.onTouchEvent( ev );
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
