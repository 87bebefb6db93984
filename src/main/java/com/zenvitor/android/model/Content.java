/*
 * Content item that keeps an id, name, localized name, commentary and content version in its
 * parameter map. serializeParts writes these values under string keys after the base parts, and
 * fillParams reads them back under the same keys, substituting a default for each absent key.
 */
package com.zenvitor.android.model;

import java.util.Map;

public class Content extends ContentItem {

	protected Content() {}

	public Content(CategorizedItem source) {
		super(source);
	}

	public String getContentId() {
		return get(String.class, ContentKey.ContentId);
	}

	@Override
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		Map<String, String> result = super.serializeParts(gen, parser);
		
		result.put("ContentId", getContentId());
		result.put("Name", getContentName());
		result.put("LocalizedName", getLocalizedName());
		result.put("Commentary", getCommentary());
		// The version is written as a decimal string, which fillParams reads back with
		// Integer.parseInt.
		result.put("VersionC", String.valueOf(getContentVersion()));
		
		return result;
	}
	
	@Override
	protected void fillParams(Map<String, String> map, Map<Enum, Object> params) {
		super.fillParams(map, params);

		String name = map.get("Name");
		if (name == null)
			name = "";
		params.put(ContentKey.ContentName, name);
		String id = map.get("ContentId");
		// A missing id becomes "default", while the other missing text fields become empty
		// strings.
		if (id == null)
			id = "default";
		params.put(ContentKey.ContentId, id);
		String comm = map.get("Commentary");
		if (comm == null)
			comm = "";
		params.put(ContentKey.Commentary, comm);
		String local = map.get("LocalizedName");
		if (local == null)
			local = "";
		params.put(ContentKey.LocalizedName, local);
		String contentVersion = map.get("VersionC");
		// A missing version reads as 1, and non-numeric text throws NumberFormatException.
		int ver  = contentVersion == null ? 1 : Integer.parseInt(contentVersion);
		params.put(ContentKey.ContentVersion, ver);
	}

	@Override
	public String toString() {
		return getContentName();
	}

	public String getLocalizedName() {
		return get(String.class, ContentKey.LocalizedName);
	}

	public String getCommentary() {
		return get(String.class, ContentKey.Commentary);
	}

	@Override
	protected void resetDefaults() {
		super.resetDefaults();
		// The base reset runs first, then the item is marked with the CONTENT_VERSION sync
		// category.
		setCategory(SyncType.CONTENT_VERSION);
	}

	public int getContentVersion() {
		return get(Integer.class, ContentKey.ContentVersion);
	}

	public String getContentName() {
		return get(String.class, ContentKey.ContentName);
	}
}
