package com.zenvitor.android.model;

import com.zenvitor.android.items.NamedItem;

public class CategorizedItem extends BaseEntity implements NamedItem {

	protected CategorizedItem(int talent, int index) {
		super(talent);
		this.setId2(index);
	}
	
	public CategorizedItem(int id, int parentId, int statusId, int categoryId, int dbState, String title, String label, String details, String icon, int sortOrder) {
		super(id, parentId, statusId, dbState, title, label, details, icon, sortOrder, "");
		// categoryId is a SyncType ordinal, and an out-of-range value throws.
		this.category3 = SyncType.values()[categoryId];
	}
	
	protected CategorizedItem(CategorizedItem source) {
		super(source);
		copyCategoryFrom(source);
	}
	
	private void copyCategoryFrom(CategorizedItem other) {
		this.category3 = other.category3;
	}

	@Override
	protected void copyFields(BaseEntity other) {
		// other must be a CategorizedItem, or the cast throws. The category is copied before the
		// base fields.
		CategorizedItem e = (CategorizedItem)other;
		this.category3 = e.category3;
		super.copyFields(other);
	}
	
	public int version() {
		return 1;
	}
	
	public int compareToName(String another) {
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
		this.category3 = type;
	}
	
	public SyncType getCategory2() {
		return category3;
	}
	
	private SyncType category3;

}
