/*
 * Base for values that serialize to a versioned key-value string. serialize collects extras from
 * the Setting base and then the subclass entries into one map, and ParamsParser.serializeVersion
 * writes that map with getVersion. countColon is passed through unchanged as the nesting level.
 */
package com.zenvitor.android.query.params;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.data.serialization.Setting;

import java.util.HashMap;
import java.util.Map;

public abstract class NestedParamValue extends Setting {
	private static final ParamsParser codec = new ParamsParser(":", "|");
	
	public int getVersion() {
		return 1;
	}
	
	@Override
	public String serialize(int countColon, DisplayMode opts) {
		HashMap<String, String> result = new HashMap<String, String>();
		
		addExtras(result, countColon, opts);
		// Entries are added after the extras, so an entry whose key matches an extra replaces it
		// in the map.
		serializeEntries(result, countColon, opts);
	
		return ParamsParser.serializeVersion(getVersion(), result, countColon);
	}
	
	/**
	 * Сериализовать записи
	 * @param params результирующий словарь записей
	 * @param version уровень вложенности
	 * @param opts формат данных
	 */
	protected void serializeEntries(Map<String, String> params, int version, DisplayMode opts) {
	}
}
