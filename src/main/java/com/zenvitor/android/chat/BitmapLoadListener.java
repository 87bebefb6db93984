/*
 * Callback that receives a bitmap drawable once it has loaded.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapLoadListener
{
	void onBitmapLoaded(BitmapDrawable bitmap);
}
