/*
 * Turns fling gestures into swipe callbacks on its SwipeTouchListener owner. It picks the axis
 * with the larger travel. It then requires the travel along that axis to exceed the owner's touch
 * slop and the velocity along it to exceed 150 pixels per second.
 */
package com.zenvitor.android.help_classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final int flingThreshold;
    final SwipeTouchListener owner;

    SwipeGestureListener(SwipeTouchListener owner) {
        this.flingThreshold = 150;
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown is what lets GestureDetector go on to deliver onFling for
        // this gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Measure the distance traveled
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            // Horizontal Fling
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > owner.touchSlop && Math.abs(velocityX) > flingThreshold) {
                    if (diffX > 0) {
                        owner.onSwipeRight();
                    } else {
                        owner.onSwipeLeft();
                    }
                }
            }

            // Vertical Fling
            else {
                if (Math.abs(diffY) > owner.touchSlop && Math.abs(velocityY) > flingThreshold) {
                    if (diffY > 0) {
                        owner.onSwipeUp();
                    } else {
                        owner.onSwipeDown();
                    }
                }
            }
        }
        catch (Exception e) { }
        // Any exception in the measurement is swallowed, and false is always returned, so the
        // fling is never reported as consumed.
        return false;
    }
}
