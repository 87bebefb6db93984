/*
 * Entity that adds a sync category to the base entity and orders itself by title. The category
 * comes from an ordinal in the database constructor, is copied by the copy constructor and
 * copyFields, or is set directly by subclasses through setCategory.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;

public class CategorizedItem extends BaseEntity implements NamedItem {

	/**
	 * The talent flags go to the base constructor and index becomes the sort key.
	 */
	protected CategorizedItem(int talent, int index) {
		super(talent);
		this.setSortKey(index);
	}
	
	public CategorizedItem(int id, int parentId, int statusId, int categoryId, int dbState, String title, String label, String details, String icon, int sortOrder) {
		super(id, parentId, statusId, dbState, title, label, details, icon, sortOrder, "");
		// categoryId is an ordinal into SyncType.values(), so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		this.syncType = SyncType.values()[categoryId];
	}
	
	protected CategorizedItem(CategorizedItem source) {
		super(source);
		copyCategoryFrom(source);
	}
	
	private void copyCategoryFrom(CategorizedItem other) {
		this.syncType = other.syncType;
	}

	@Override
	protected void copyFields(BaseEntity other) {
		CategorizedItem e = (CategorizedItem)other;
		this.syncType = e.syncType;
		super.copyFields(other);
	}
	
	public int version() {
		return 1;
	}
	
	public int compareToName(String another) {
		// Uses String.compareTo, so the ordering is case-sensitive and a null title throws
		// NullPointerException.
		return getTitle().compareTo(another);
	}

	/**
	 * Compares the title with a String.
	 */
	@Override
	public int compareTo(String another) {
		return compareToName(another);
	}
	
	protected void setCategory(SyncType type) {
		this.syncType = type;
	}
	
	public SyncType getSyncType() {
		return syncType;
	}
	
	private SyncType syncType;

}
