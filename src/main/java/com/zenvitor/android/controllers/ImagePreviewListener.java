/*
 * Receives events from the image preview: a close request, and each image as it is shown.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ImageSource;

public interface ImagePreviewListener {

	void onCloseRequested();
	void onImageShown(ImageSource item);
	
}
