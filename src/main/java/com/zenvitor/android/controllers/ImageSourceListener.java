/*
 * Callback for the image source picker, with one method for each of its two choices.
 */
package com.zenvitor.android.controllers;

public interface ImageSourceListener {
	void onGalleryChosen();
	void onPhotoChosen();
}
