/*
 * Parses a JSON text whose "sections" object holds a count and an items array, and turns the items
 * into Section objects with JsonItemParser at construction. Only the items are exposed.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.JsonItemParser;
import com.zenvitor.android.tutorials.Section;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsData {
	private final int count;
	private final List<Section> items;

	public SectionsData(String data) throws JSONException {
		// getJSONObject throws JSONException when "sections" is missing or not an object, and the
		// constructor passes that exception on.
		JSONObject json = new JSONObject(data).getJSONObject("sections");
		count = json.optInt("count");
		items = parseItems(json.optString("items"));
	}

	private List<Section> parseItems(String data) {
		return JsonUtils.parseList(toJsonArray(data), new JsonItemParser());
	}
	
	private JSONArray toJsonArray(String data) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(data);
		} catch (JSONException e) {
			// A missing or malformed items value becomes an empty array; this includes the empty
			// string that optString returns for an absent key.
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}
	
	public List<Section> getItems() {
		return items;
	}
}
