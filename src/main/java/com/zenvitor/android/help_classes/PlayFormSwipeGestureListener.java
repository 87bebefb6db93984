package com.zenvitor.android.help_classes;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.help_classes.config.AppPreferences;

/**
 * Turns flings into swipe callbacks on the host listener.
 */
final class PlayFormSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayFormSwipeTouchListener host;
    private final int minDistance = 150;

    PlayFormSwipeGestureListener(PlayFormSwipeTouchListener swipeTouchListener) {
        host = swipeTouchListener;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true for the down event keeps the rest of the gesture flowing to this
        // listener, including onFling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        try {

            // End minus start, so a positive deltaX means a swipe right.
            float deltaY = me2.getY() - me1.getY();
            float deltaX = me2.getX() - me1.getX();

            if (host.pointerCount == 1 && Math.abs(deltaX) < host.TOUCH_SLOP && Math.abs(deltaY) < host.TOUCH_SLOP) {
                host.notifyTap();
            } else {
                if (!AppInstallInfo.isGenericBrand()) {
                    // The required finger count is the stored swipe type plus one; for example, a
                    // stored value of 1 needs two pointers.
                    int n = AppPreferences.instance.getSettings().getTransitionSwipeType() + 1;

                    if (n == host.pointerCount) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // minDistance is compared against fling velocity in pixels per second,
                            // not against distance.
                            if (Math.abs(deltaX) > host.TOUCH_SLOP && Math.abs(velocityX) > minDistance) {
                                if (deltaX > 0)
                                    host.notifySwipeRight();
                                else
                                    host.notifySwipeLeft();
                            }
                        } else {
                            if (Math.abs(deltaY) > host.TOUCH_SLOP && Math.abs(velocityY) > minDistance) {
                                if (deltaY > 0)
                                    host.notifySwipeDown();
                                else
                                    host.notifySwipeUp();
                            }
                        }

                    }
                }
            }
        } catch (Exception ignored) {

        }
        // Always returns false, so a fling never consumes the event.
        return false;
    }

}
