/*
 * BaseItem with a width and a height, both reset to 0, that ignores label writes and reports kind
 * 1.
 */
package com.zenvitor.android.model;

public class SizedItem extends BaseItem {
	private int width;
	private int height;
	
	protected SizedItem(int kinds) {
		super(kinds);
	}
	
	/**
	 * Note the argument order: height comes before kinds, and width comes near the end.
	 */
	public SizedItem(int id, int owner, int order, int sortKey, int height, int kinds, String title,
			String text, String name, String dateCreate, String dateUpdate, int labelColor, int width, String extra) {
		super(id, owner, order, sortKey, kinds, title, text, name, dateCreate, dateUpdate, labelColor, extra);
		this.width = width;
		this.height = height;
		setLabel("");
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		width = 0;
		height = 0;
	}
	
	/**
	 * A no-op, so the constructor's setLabel("") and BaseEntity's label copies change nothing
	 * here.
	 */
	@Override
	public void setLabel(String val) {
	}
	
	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
	
	public int getKind() {
		return 1; 
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}
