package com.zenvitor.android.help_classes;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps from raw down/up positions and leaves swipe detection to the GestureDetector.
 */
public class PlayFormSwipeTouchListener implements View.OnTouchListener {
    /**
     * Density times 100, rounded; density 2.0 gives 200 px. It is computed when the class loads,
     * so the app context must already be available.
     */
    public static final int TOUCH_SLOP = DisplayUtils.getScaledUnit();
    private final GestureDetector gestureDetector = new GestureDetector(new PlayFormSwipeGestureListener(this));
    private SwipeCallback callback;
    private boolean enabled;
    private float downX, downY;
    int pointerCount;
    private float upX, upY;

    public PlayFormSwipeTouchListener(SwipeCallback callback) {
        this.callback = callback;
    }

    public void notifyTap() {
        callback.onTap();
    }

    public void notifySwipeLeft() {
        callback.onSwipeLeft();
    }

    public void notifySwipeRight() {
        callback.onSwipeRight();
    }

    public void notifySwipeDown() {
        callback.onSwipeDown();
    }

    public void notifySwipeUp() {
        callback.onSwipeUp();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Events are handled only while enabled is false. Returning false lets the view process
        // them itself.
        if (enabled) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            case 261:
            case 517: {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                pointerCount = motionEvent.getPointerCount();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case 262:
            case 518: {
                upX = motionEvent.getX();
                upY = motionEvent.getY();

                // Down minus up, so these signs are the reverse of the deltas in
                // PlayFormSwipeGestureListener.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                //TAP
                if (pointerCount == 1) {
                    if (Math.abs(deltaX) < TOUCH_SLOP && Math.abs(deltaY) < TOUCH_SLOP) {
                        notifyTap();
                        return true;
                    }
                }
                break;
            }
        }
        try {
            return gestureDetector.onTouchEvent(motionEvent);
        } catch (NullPointerException ignored) {
        }
        return false;
    }
}
