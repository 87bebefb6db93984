/*
 * Bitmap result callback that also receives ready text as a CharSequence.
 */
package com.zenvitor.android.chat;

public interface TextResultListener extends BitmapResultListener
{
	void onTextReady(CharSequence text);
}
