/*
 * Turns each JSON list item into a ConversationSnapshot, ignoring the tag, and supplies a fresh
 * empty list from getItems for the results.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ContactFactory implements ItemDeserializer {
	
	@Override
	public List<ConversationSnapshot> getItems() {
		// A new list on each call, so callers never share one.
		return new ArrayList<>();
	}

	@Override
	public Object parseItem(String tag, JSONObject json) {
		return create(tag, json);
	}

	public ConversationSnapshot create(String tag, JSONObject json) {
		return new ConversationSnapshot(json);
	}
}
