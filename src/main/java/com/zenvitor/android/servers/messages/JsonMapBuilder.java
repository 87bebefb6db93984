/*
 * Deserializer that turns JSON entries into a fresh HashMap of UserStatus keyed by string.
 */
package com.zenvitor.android.servers.messages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsonMapBuilder implements MapDeserializer<String, UserStatus>
{
	@Override
	public Map<String, UserStatus> getMap() {
		return new HashMap<String, UserStatus>();
	}

	@Override
	public void populate(Map<String, UserStatus> dictionary, String key, JSONObject value) {
		// Null values are skipped, so their keys stay absent from the map.
		if (value != null)
			dictionary.put(key, new UserStatus(value));
	}
}
