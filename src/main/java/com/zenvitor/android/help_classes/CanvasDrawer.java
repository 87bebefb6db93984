/*
 * Contract for objects that paint themselves onto a given Canvas.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Canvas;

public interface CanvasDrawer {
	void draw(Canvas cvs);
}
