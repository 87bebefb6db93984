/*
 * Adds an order index, a subtitle and a second string to BaseEntity, and compares against a string
 * by title, ignoring case. The copy constructor runs BaseEntity's copy first, then copies these
 * fields and calls the onCopied hook.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;

public abstract class BaseItem extends BaseEntity implements NamedItem {
	
	protected int order;	//порядок следования
	/**
	 * Separate from BaseEntity's private name, which holds the title; this one is read and written
	 * through get/setProgressData.
	 */
	protected String name;
	private String subtitle;	//подзаголовок
	
	protected BaseItem(int kinds) {
		super(kinds);
	}
	
	protected BaseItem(int id, int owner, int order, int sortKey, int kinds, String title,
			String text, String name, String dateCreate, String dateUpdate, int labelColor, String extra) {
		super(id, owner, sortKey, kinds, title, text, dateCreate, dateUpdate, labelColor, extra);
		this.order = order;
		this.name = name;
	}
	
	protected BaseItem(BaseItem src) {
		super(src);
		copyFrom(src);
	}

	private void copyFrom(BaseItem src) {
		order = src.order;
		name = src.name;
		subtitle = src.subtitle;
		// The hook runs after all three fields are set, so overrides see the copied values.
		onCopied();
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}

	//---------------------------------------------------------------------
	
	@Override
	protected void copyFields(BaseEntity src) {
		// The source must be a BaseItem; any other BaseEntity fails the cast with
		// ClassCastException.
		BaseItem src2 = (BaseItem)src;
		setOrder(src2.getOrder());
		setProgressData(src2.getProgressData());
		super.copyFields(src);
	}

	public void setProgressData(String s) {
		name = s;
	}
	
	public int compareName(String s) {
		return getTitle().compareToIgnoreCase(s);
	}

	public String getProgressData() {
		return name;
	}
	
	protected void onCopied() {
	}
	
	public void setSubtitle(String s) {
		subtitle = s;
	}
	
	/**
	 * The argument is compared with the title, ignoring case.
	 */
	@Override
	public int compareTo(String another) {
		return compareName(another);
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		order = -1;
		name = "";
	}
	
	/**
	 * Returns subtitle, not the name field; getProgressData reads name.
	 */
	public String getName() {
		return subtitle;
	}
}
