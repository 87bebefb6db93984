package com.zenvitor.android.help_classes;

/**
 * Receives the tap and the four swipe directions from PlayFormSwipeTouchListener.
 */
public interface SwipeCallback {
	public void onSwipeLeft();
	public void onSwipeRight();

	public void onSwipeUp();
	public void onSwipeDown();
	public void onTap();
}
