/*
 * Media entry tagged with the COURSE content source; createCopy builds an empty instance and fills
 * it through copyFields instead of the settings constructor.
 */
package com.zenvitor.android.model;

public class Course extends MediaEntry {

	protected Course() {}
	public Course(SettingsData settings) {
		super(settings);
	}
	protected  Course(String label){
		this(); setLabel(label);
	}

	@Override
	protected AbstractSettings createCopy() {
		Course obj = new Course();
		obj.copyFields(this);
		return obj;
	}

	@Override
	public ContentSource getDetails() {
		return ContentSource.COURSE;
	}

}
