package com.zenvitor.android.chat;

import android.view.Gravity;

/**
 * One page of the getting-started pager: a header, a note and a picture. The note is centred
 * unless setGravity says otherwise.
 */
public class StartScreenItem {
	private final String header;
	private final String note;
	private final int imageResId;
	private int gravity = Gravity.CENTER;

	public StartScreenItem(String header, String note, int imageResId) {
		this.header = header;
		this.note = note;
		this.imageResId = imageResId;
	}

	public StartScreenItem setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public int getGravity() {
		return gravity;
	}

	public String getHeader() {
		return header;
	}

	public String getNote() {
		return note;
	}

	public int getImageResId() {
		return imageResId;
	}
}
