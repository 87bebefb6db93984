/*
 * Callback that GifDrawable.nextFrame runs each time it moves to the next frame.
 */
package com.zenvitor.android.help_classes.gif;

public interface FrameListener {
	void onFrameChanged();
}
