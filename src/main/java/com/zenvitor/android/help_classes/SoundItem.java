/*
 * Immutable entry pairing a sound's display name with its asset file name; SoundPlayer keys these
 * entries by id.
 */
package com.zenvitor.android.help_classes;

public class SoundItem {

	private final int id;
	private final String fileName;
	private final String name;
	
	public SoundItem(int id, String name, String fileName) {
		this.id = id;
		this.fileName = fileName;
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}
	
}
