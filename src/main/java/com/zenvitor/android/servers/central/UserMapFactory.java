/*
 * MapDeserializer that fills a new HashMap with one JUser per JSON object, stored under its key; a
 * repeated key replaces the earlier entry.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UserMapFactory implements MapDeserializer<String, IUser> {
	@Override
	public Map<String, IUser> getMap() {
		return new HashMap<String, IUser>();
	}

	@Override
	public void populate(Map<String, IUser> map, String key, JSONObject json) {
		map.put(key, new JUser(json));
	}
	
}
