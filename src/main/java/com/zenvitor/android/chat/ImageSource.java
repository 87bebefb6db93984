package com.zenvitor.android.chat;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.Callback;

import java.io.File;

/**
 * Image-backed source: drawable loading through a callback, plus its file and bounds.
 */
public interface ImageSource {
	
	BitmapDrawable loadDrawable(DrawableCallback callback);
	void setCallback(Callback callback);
	Rect getBounds();
	File getFile();
	boolean isLoaded();
}
