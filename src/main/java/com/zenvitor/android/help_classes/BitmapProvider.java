/*
 * Supplies bitmap drawables by resource id, either a default one or one got or loaded for a media
 * file with a callback.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.servers.central.files.EnabledMediaFile;

public interface BitmapProvider {
	BitmapDrawable getDefaultDrawable(int imageResId);
	BitmapDrawable getOrLoadDrawable(int imageResId, DrawableCallback callback, EnabledMediaFile e);
}
