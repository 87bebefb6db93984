/*
 * Content item that keeps a major and a minor version in its parameter map. They are written as
 * decimal strings and read back with 1 and 0 as defaults; toString shows them as, for example,
 * "Version: 1.0".
 */
package com.zenvitor.android.model;

import java.util.Map;

public class VersionItem extends ContentItem {

	protected VersionItem() {}

	public VersionItem(CategorizedItem source) {
		super(source);
	}

	public int getMajor() {
		return get(Integer.class, VersionKey.Major);
	}

	@Override
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		Map<String, String> result = super.serializeParts(gen, parser);

		result.put("Major", String.valueOf(getMajor()));
		result.put("Minor", String.valueOf(getMinor()));

		return result;
	}

	@Override
	protected void fillParams(Map<String, String> map, Map<Enum, Object> params) {
		super.fillParams(map, params);

		String major = map.get("Major");
		// An absent major reads as 1 and an absent minor as 0; non-numeric text throws
		// NumberFormatException.
		int maj = major == null ? 1 : Integer.parseInt(major);
		params.put(VersionKey.Major, maj);
		String minor = map.get("Minor");
		int min = minor == null ? 0 : Integer.parseInt(minor);
		params.put(VersionKey.Minor, min);
	}

	@Override
	public String toString() {
		return String.format("Version: %d.%d", getMajor(), getMinor());
	}

	public int getMinor() {
		return get(Integer.class, VersionKey.Minor);
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		// The base reset runs first, then the item is marked with the VERSION sync category.
		setCategory(SyncType.VERSION);
	}

}
