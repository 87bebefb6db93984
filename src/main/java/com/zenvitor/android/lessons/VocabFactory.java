/*
 * Item deserializer for the Vocabs array of a lesson: it supplies an empty list and turns each
 * JSON object into a VocabEntry, ignoring the key.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class VocabFactory implements ItemDeserializer
{
	@Override
	public List<Vocab> getItems()
	{
		return new ArrayList<Vocab>();
	}

	@Override
	public Object parseItem(String key, JSONObject json)
	{
		return create(key, json);
	}
	
	public VocabEntry create(String key, JSONObject json)
	{
		return new VocabEntry(json);
	}
}
