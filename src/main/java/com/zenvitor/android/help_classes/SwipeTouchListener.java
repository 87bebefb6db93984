/*
 * Sorts touches on a view into taps and swipes. A press and release that move less than the touch
 * slop on both axes count as a tap and are consumed at once. Every other event goes to a
 * GestureDetector whose SwipeGestureListener is given this object. The swipe callbacks forward to
 * an optional SwipeListener, and onTap does nothing unless a subclass overrides it.
 */
package com.zenvitor.android.help_classes;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
	private SwipeListener listener;
	final int touchSlop = DisplayUtils.getTouchSlop();
	private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));
	/**
	 * While true, onTouch returns false for every event before it records any coordinates.
	 */
	private boolean blocked;
	private float downX, upX;
	private float downY, upY;

	public SwipeTouchListener() {}	
	
	public SwipeTouchListener(SwipeListener listener) {		
		this.listener = listener;
	}

	public void onTap() { }

	public void onSwipeLeft() {
        if (listener != null)
            listener.onSwipeLeft();
	}

	public void onSwipeRight() {
        if (listener != null)
            listener.onSwipeRight();
    }

	public void onSwipeUp() {
        if (listener != null)
            listener.onSwipeDown();
	}

	public void onSwipeDown() {
        if (listener != null)
            listener.onSwipeUp();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (blocked)
			return false;
		switch(event.getAction()) {
        case MotionEvent.ACTION_POINTER_DOWN:
        // The extra numeric action codes listed here are handled exactly like a press.
        case MotionEvent.ACTION_DOWN: case 261: case 517:
        	downX = event.getX();
            downY = event.getY();
            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP: case 262: case 518: {
            upX = event.getX();
            upY = event.getY();

            float deltaX = downX - upX;
            float deltaY = downY - upY;
            
            // Example: with a slop of 8, a release 5 px left and 3 px up of the press is a tap,
            // returns true, and that release never reaches the gesture detector.
            if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
            	onTap();
            	return true;
            }            
            break;
        }
        default:
        	break;
		}
		
		boolean handled = false;
		// A NullPointerException thrown by the detector is swallowed, and the event is reported as
		// unhandled.
		try {
			handled = gestureDetector.onTouchEvent(event);
		} catch (NullPointerException e) {			
		}
		return handled;
	}
	
}
