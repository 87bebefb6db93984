/*
 * Deserializer that builds a TranslationEntry from each JSON object and stores it in a new HashMap
 * keyed by locale.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TranslationFactory implements MapDeserializer<String, TranslationEntry>
{
	@Override
	public Map<String, TranslationEntry> getMap()
	{
		return new HashMap<String, TranslationEntry>();
	}

	@Override
	public void populate(Map<String, TranslationEntry> map, String key, JSONObject json)
	{
		TranslationEntry translation = new TranslationEntry(json);
		
		// The map key is the entry's own locale, not the key argument, so when two entries share a
		// locale the last one wins.
		map.put(translation.getLocale(), translation);
	}
}
