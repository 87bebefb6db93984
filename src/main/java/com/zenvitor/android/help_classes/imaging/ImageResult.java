package com.zenvitor.android.help_classes.imaging;

import android.graphics.Rect;

import com.zenvitor.android.servers.messages.ModeType;

import java.io.File;

/**
 * Result of getSmallImage, always ModeType.DEFAULT. previewFile and fullRect stay null for images
 * under 150 px on both sides.
 */
public class ImageResult extends BaseTarget {
	private File file;
	private Rect previewRect;
	private File previewFile;
	private Rect fullRect;

	public ImageResult(File file) {
		super(ModeType.DEFAULT);
		this.file = file;
	}
	
	public void setPreviewRect(Rect previewRect) {
		this.previewRect = previewRect;
	}
	
	public void setPreviewFile(File previewFile) {
		this.previewFile = previewFile;
	}
	
	public File getFile() {
		return file;
	}

	public void setFullRect(Rect fullRect) {
		this.fullRect = fullRect;
	}
	
	public Rect getPreviewRect() {
		return previewRect;
	}
	
	public File getPreviewFile() {
		return previewFile;
	}
	
	public Rect getFullRect() {
		return fullRect;
	}
}
