/*
 * Item deserializer for the tutorial items of a section: it supplies an empty list and builds a
 * Tutorial from each JSON object, ignoring the key.
 */
package com.zenvitor.android.tutorials;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TutorialFactory implements ItemDeserializer
{
	@Override
	public Object parseItem(String key, JSONObject json)
	{
		return create(key, json);
	}

	@Override
	public List<Tutorial> getItems()
	{
		return new ArrayList<Tutorial>();
	}

	public Tutorial create(String key, JSONObject json)
	{
		return new Tutorial(json);
	}
}
