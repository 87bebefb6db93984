package com.zenvitor.android.chat;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.Callback;

import java.io.File;

/**
 * Image-backed source: drawable loading through a callback, plus its file and bounds.
 */
/**
 * A picture that a preview can show: a drawable loaded through the callback, the full picture
 * fetched on request, its size and its cached file.
 */
public interface ImageSource {
	
	BitmapDrawable getDrawable(DrawableCallback callback);
	void loadImage(Callback callback);
	Rect getBounds();
	File getFile();
}
