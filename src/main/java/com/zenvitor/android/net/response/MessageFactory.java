/*
 * Turns each JSON list item into a ChatMessage, ignoring the tag, and supplies a fresh empty list
 * from getItems to collect results.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ChatMessage;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MessageFactory implements ItemDeserializer {
	@Override
	public List<ChatMessage> getItems() {
		return new ArrayList<>();
	}

	@Override
	public Object parseItem(String tag, JSONObject json) {
		return create(tag, json);
	}

	public ChatMessage create(String tag, JSONObject json) {		
		return new ChatMessage(json);
	}
}
