/*
 * Receives a width and height when a size change is reported.
 */
package com.zenvitor.android.media;

public interface SizeListener {
	void onSizeChanged(int width, int height);
}
