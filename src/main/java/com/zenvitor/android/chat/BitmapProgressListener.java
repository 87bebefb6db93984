/*
 * Bitmap result callback that also receives the ready bitmap and load progress.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapProgressListener extends BitmapResultListener
{
	void onBitmapReady(BitmapDrawable bitmap);
	void onProgressChanged(int progress, int total);
}
