/*
 * Base callback that receives a bitmap result as a drawable.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

public abstract interface BitmapResultListener
{
	void onBitmapResult(BitmapDrawable bitmap);
}
