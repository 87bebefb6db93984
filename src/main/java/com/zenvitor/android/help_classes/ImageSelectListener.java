/*
 * Receives ImagePicker's busy changes and the final file, with a flag telling whether that file
 * exists.
 */
package com.zenvitor.android.help_classes;

import java.io.File;

public interface ImageSelectListener {
	public void onImageReady(boolean result, File file);
	public void onBusyChanged(boolean busy);
}
