/*
 * Stateless deserializer that wraps each JSON object in a TextEntry and supplies a fresh empty
 * list. HeadersResponse shares a single static instance of it.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.TextEntry;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class HeaderFactory implements ItemDeserializer<TextEntry> {
	@Override
	public TextEntry parseItem(String name, JSONObject json) {
		return new TextEntry(json);
	}

	@Override
	public List<TextEntry> getItems() {
		return new ArrayList<TextEntry>();
	}
}
