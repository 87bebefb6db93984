/*
 * Deserializer that builds a fresh HashMap on each call and fills it with one PhraseState per JSON
 * object; a repeated key replaces the earlier entry.
 */
package com.zenvitor.android.payload;

import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class PhraseStateFactory implements MapDeserializer<String, PhraseState> {
	
	@Override
	public Map<String, PhraseState> getMap() {
		return new HashMap<String, PhraseState>();
	}
	
	@Override
	public void populate(Map<String, PhraseState> map, String key, JSONObject jsonObject) {
		map.put(key, PhraseState.fromJson(jsonObject));
	}
}
