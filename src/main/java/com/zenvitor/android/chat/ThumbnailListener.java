/*
 * Media state listener that also receives thumbnail and full-size bitmaps.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

public interface ThumbnailListener extends MediaStateListener
{
	void onThumbnailReady(BitmapDrawable bitmap);
	void onFullBitmapReady(BitmapDrawable bitmap);
}
