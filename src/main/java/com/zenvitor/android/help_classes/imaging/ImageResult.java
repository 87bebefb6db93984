/*
 * Carries the outputs of one image preparation: the saved full file, its pixel bounds, the preview
 * path and the thumbnail size. Only file is set at construction, and the rest are filled by
 * setters afterwards.
 */
package com.zenvitor.android.help_classes.imaging;

import android.graphics.Rect;

import com.zenvitor.android.servers.messages.ModeType;

import java.io.File;

/**
 * Result of getSmallImage, always ModeType.DEFAULT. previewFile and thumbnailRect stay null for images
 * under 150 px on both sides.
 */
public class ImageResult extends BaseTarget {
	private File file;
	/**
	 * Starts at 0,0 and spans the saved bitmap's width and height.
	 */
	private Rect fullSizeRect;
	private File previewFile;
	private Rect thumbnailRect;

	public ImageResult(File file) {
		super(ModeType.DEFAULT);
		this.file = file;
	}
	
	public void setFullSizeRect(Rect fullSizeRect) {
		this.fullSizeRect = fullSizeRect;
	}
	
	public void setPreviewFile(File previewFile) {
		this.previewFile = previewFile;
	}
	
	public File getFile() {
		return file;
	}

	public void setThumbnailRect(Rect thumbnailRect) {
		this.thumbnailRect = thumbnailRect;
	}
	
	public Rect getFullSizeRect() {
		return fullSizeRect;
	}
	
	public File getPreviewFile() {
		return previewFile;
	}
	
	public Rect getThumbnailRect() {
		return thumbnailRect;
	}
}
