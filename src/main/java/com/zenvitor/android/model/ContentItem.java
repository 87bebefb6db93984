/*
 * Categorized item whose named values live in a map that is filled on demand. The map's loader
 * calls loadParams, which parses the raw text into values through fillParams and then clears the
 * text. getText goes the other way and serializes the values gathered by serializeParts.
 * Subclasses extend fillParams and serializeParts as a matching pair, and a text change empties
 * the map.
 */
package com.zenvitor.android.model;

import com.zenvitor.android.settings.Defaults;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class ContentItem extends CategorizedItem implements ValueSetter {
	
	protected ContentItem() {
		// Uses reader talent flags and a sort key of -1.
		super(Talent.READER.flags, -1);
		dispatcher = new LazyEnumMap(new ContentItemListener(this));
	}

	public ContentItem(CategorizedItem source) {
		super(source);
		dispatcher = new LazyEnumMap(new ContentItemListener(this));
	}
	
	public static ContentItem create(SyncType type) {
		ContentItem result = new ContentItem();
		// The instance returned by prepare is the one that is configured and returned.
		result = prepare(result);
		result.setCategory(type);
		return result;
	}
	
	@Override
	public void apply(Object target, Defaults defaults) {
		
	}
	
	void loadParams(Map<Enum, Object> params) {
		int ver = ParamsParser.defaultInstance.parseGeneration(getRawText());
		setVersion(ver);
		// A newer version skips parsing and version 1 is parsed; any other version up to 1, such
		// as 0, throws IllegalArgumentException.
		if (ver <= version()) {
			switch (ver) {
			case 1:
					Map parts = ParamsParser.defaultInstance.parseParams(getRawText());
					fillParams(parts, params);		
				break;
			default:
				throw new IllegalArgumentException("parameters version");
			}
		}
		// The raw text is dropped after every load attempt that does not throw, including when the
		// version is newer and nothing was read.
		clearText();
	}
	
	protected void fillParams(Map<String, String> parts, Map<Enum, Object> params) {
		
	}
	
	@SuppressWarnings("unchecked")
	protected <T> T get(Class<T> type, Enum key) {
		// Unchecked cast, so a type mismatch appears at the caller's use of the value instead of
		// here.
		return (T)dispatcher.get(key);
	}
	
	@Override
	protected void resetDefaults() {
		super.resetDefaults();
	}
	
	@Override
	protected void onTextChanged() {
		// Emptying the map on a text change makes later reads go through the loader again.
		dispatcher.clear();
	}

	@Override
	public String getText(DisplayMode parser) {
		Map<String, String> parts = serializeParts(1, parser);
		// serializeParts receives generation 1 for the top level.
		return ParamsParser.defaultInstance.serialize(version(), parts);
	}
	
	protected Map<String, String> serializeParts(int gen, DisplayMode parser) {
		Map<String, String> result = new HashMap<String, String>();
		fillMap(result, gen, parser);
		return result;
	}

	protected void fillMap(Map<String, String> map, int gen, DisplayMode parser) {
		
	}

	public void copyCategory(CategorizedItem catItem) {
		setCategory(catItem.getSyncType());
	}
	
	@Override
	public Object clone() {
		return copy();
	}

	public ContentItem copy() {
		// The copy carries only the sync type and id.
		ContentItem result = ContentItem.create(getSyncType());
		result.setId(this.getId());
		result.copyCategory(this);
		return result;
	}
	
	private final LazyEnumMap dispatcher;
}
