/*
 * Buffering listener that also receives the message's install state and a ready bitmap.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.media.BufferingListener;

public interface MediaMessageListener extends BufferingListener
{
	public void onMessageReceived(InstallState state);
	public void onBitmapReady(BitmapDrawable bitmap);
}
