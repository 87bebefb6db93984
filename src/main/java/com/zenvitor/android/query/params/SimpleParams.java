/*
 * String-valued parameter map. Values are unescaped when version 1 is loaded and escaped again on
 * serialization, so getValue and iteration see unescaped text.
 */
package com.zenvitor.android.query.params;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.ValueSetter;

import java.util.Iterator;
import java.util.Map;

public class SimpleParams extends ParamMap<String> implements Iterable<Map.Entry<String, String>> {
	public static SimpleParams create(ValueSetter vs, String param) {
		return attachNamed(new SimpleParams(), vs, param);
	}

	@Override
	protected void fillEntries(Map<String, String> params, int version) {
		// Versions other than 1 are ignored and leave entries unchanged.
		switch (version) {
		case 1: 
			for(Map.Entry<String, String> pair: params.entrySet())
				entries.put(pair.getKey(), ParamsParser.unescape(pair.getValue()));
			break;
		}
	}

	@Override
	protected void serializeEntries(Map<String, String> params, int version, DisplayMode opts) {
		for(Map.Entry<String, String> pair: entries.entrySet())
			params.put(pair.getKey(), ParamsParser.escape(pair.getValue()));
	}
	
	/**
	 * Returns the unescaped value, or null for a missing key.
	 */
	public String getValue(String key) {
		return entries.get(key);
	}

	@Override
	public Iterator<Map.Entry<String, String>> iterator() {
		// Iterates the live HashMap entries, so removing through the iterator changes this map.
		return entries.entrySet().iterator();
	}
}
