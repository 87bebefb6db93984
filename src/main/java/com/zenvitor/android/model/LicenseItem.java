/*
 * Content item whose reset marks it with the LICENSE sync category.
 */
package com.zenvitor.android.model;

public class LicenseItem extends ContentItem {

	protected LicenseItem() {}
	
	public LicenseItem(CategorizedItem source) {
		super(source);
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		setCategory(SyncType.LICENSE);
	}
}
