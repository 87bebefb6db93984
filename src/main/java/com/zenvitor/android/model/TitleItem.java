/*
 * Word game item whose reset sets its kind to the ordinal of the TITLE search field.
 */
package com.zenvitor.android.model;

public class TitleItem extends WordGame {

	public TitleItem() {
	}
	
	public TitleItem(int id, int parentId, int statusId, int progress, int kind, int dbState, String label, String title, String details, String icon, String rawDetails, String secondaryInfo, int sortOrder, String contentGuid, String extra, String extraBasic ) {
		super(id, parentId, statusId, progress, kind, dbState, label, title, details, icon, rawDetails, secondaryInfo, sortOrder, contentGuid, extra, extraBasic);
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		// Because this runs after super.resetDefaults, the TITLE ordinal replaces any kind that
		// the base reset set.
		this.setKind(SearchField.TITLE.ordinal());
	}
	
}
