/*
 * Media entry tagged with the PLAYLIST content source; createCopy builds an empty instance and
 * fills it through copyFields instead of the settings constructor.
 */
package com.zenvitor.android.model;

public class Playlist extends MediaEntry {

	protected Playlist() {}
	public Playlist(SettingsData settings) {
		super(settings);
	}
	protected  Playlist(String label){
		this(); setLabel(label);
	}
	
	@Override
	protected AbstractSettings createCopy() {
		Playlist obj = new Playlist();
		obj.copyFields(this);
		return obj;
	}

	@Override
	public ContentSource getDetails() {
		return ContentSource.PLAYLIST;
	}

}
