/*
 * Defines the callback contract for the four swipe directions a gesture handler can report.
 */
package com.zenvitor.android.help_classes;

public interface SwipeListener {

    public void onSwipeUp();

    public void onSwipeDown();

    public void onSwipeLeft();

    public void onSwipeRight();

}
