/*
 * Callback contract that receives a BitmapDrawable once a bitmap has been loaded.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback {
	void onBitmapLoaded(BitmapDrawable bitmap);
}
