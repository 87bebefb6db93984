/*
 * ItemDeserializer that builds one PalEntry from each JSON object, ignoring the path, and hands
 * out a fresh empty list to collect the results.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class PersonItemFactory implements ItemDeserializer {
	@Override
	public List<PalEntry> getItems() {
		return new ArrayList<PalEntry>();
	}
	
	public PalEntry createItem(String path, JSONObject json) {
		return new PalEntry(json);
	}

	@Override
	public Object parseItem(String path, JSONObject json) {
		return createItem(path, json);
	}
}
