/*
 * Media entry tagged with the CATEGORY content source; createCopy builds an empty instance and
 * fills it through copyFields instead of the settings constructor.
 */
package com.zenvitor.android.model;

public class Category extends MediaEntry {

	protected Category() {}
	public Category(SettingsData settings) {
		super(settings);
	}
	protected Category(String label) {
		this(); setLabel(label);
	}

	@Override
	protected AbstractSettings createCopy() {
		Category obj = new Category();
		obj.copyFields(this);
		return obj;
	}

	@Override
	public ContentSource getDetails() {
		return ContentSource.CATEGORY;
	}

}
