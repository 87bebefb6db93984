/*
 * Base item that adds a display title, a kind code and two extra strings to BaseItem.
 * resetDefaults sets kind to 0 and the title to empty but leaves the extras unchanged.
 */
package com.zenvitor.android.model;

public class ItemBase extends BaseItem {

	protected ItemBase(int talent) {
		super(talent);
	}

	public ItemBase(int id, int parentId, int statusId, int progress, int kind, int dbState, String label, String title, String details, String icon, String rawDetails, String secondaryInfo, int sortOrder, String contentGuid, String extra, String extraBasic) {
		super(id, parentId, statusId, progress, dbState, label, details, icon, rawDetails, secondaryInfo, sortOrder, contentGuid);
		// title and kind are kept in this class instead of being passed to the superclass
		// constructor.
		this.title = title;
		this.kind = kind;
		this.extra = extra;
		this.extraBasic = extraBasic;
	}
	
	public int version() {
		return 1;
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		kind = 0;
		title = "";
	}
	
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	@Override
	public String toString() {
		// Shows the display title as it is stored, with no formatting.
		return getDisplayTitle();
	}
	
	public String getDisplayTitle() {
		return title;
	}

	public String getExtra() {
		return extra;
	}
	
	public String getExtraBasic() {
		return extraBasic;
	}
	
	/**
	 * Returned as it is by getDisplayTitle and toString, and cleared to "" by resetDefaults.
	 */
	private String title;
	private int kind;
	private String extra;
	private String extraBasic;	
}
