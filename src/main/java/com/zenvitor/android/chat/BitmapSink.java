/*
 * Single-method consumer that takes a bitmap drawable when one is delivered.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapSink
{
	void onBitmap(BitmapDrawable bitmap);
}
