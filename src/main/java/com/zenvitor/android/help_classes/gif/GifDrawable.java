/*
 * Decodes a GIF stream into an AnimationDrawable, adding one BitmapDrawable per decoded frame with
 * its delay and sizing the drawable to the first frame. Stepping through frames is manual:
 * nextFrame advances a private index and notifies the listener, and getCurrentFrame and
 * getFrameDuration read the frame at that index.
 */
package com.zenvitor.android.help_classes.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class GifDrawable extends AnimationDrawable {
	private FrameListener listener;
	/**
	 * Separate from AnimationDrawable's own playback position; only nextFrame changes it.
	 */
	private int frameIndex = 0;

	public GifDrawable(InputStream gifStream, FrameListener listener) {
		this.listener = listener;
		GifDecoder gifReader = new GifDecoder();
		// Frames completed before any decode error are still added; a null stream or an unreadable
		// header gives none.
		gifReader.decode(gifStream);

		for (int i = 0; i < gifReader.getFrameCount(); i++) {
			Bitmap bitmap = gifReader.getFrame(i);
			BitmapDrawable frame = new BitmapDrawable(bitmap);
			frame.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			addFrame(frame, gifReader.getDelay(i));
			if (i == 0)
				setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	public void nextFrame(){
		if (getNumberOfFrames() == 0)
			return;
		// Wraps to 0 after the last frame; with 3 frames, index 2 goes to 0.
		frameIndex = (frameIndex + 1) % getNumberOfFrames();
		if (listener != null)
			listener.onFrameChanged();
	}

	public int getFrameDuration(){
		return getDuration(frameIndex);
	}

	public Drawable getCurrentFrame(){
		return getFrame(frameIndex);
	}
}
