/*
 * Pairs one rendered frame bitmap with its delay in milliseconds.
 */
package com.zenvitor.android.help_classes.gif;

import android.graphics.Bitmap;

class GifFrame {
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}

	public Bitmap image;
	public int delay;
}
