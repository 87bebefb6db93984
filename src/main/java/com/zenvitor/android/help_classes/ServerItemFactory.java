/*
 * Deserializer that wraps each message JSON object in a MessageHeader, the same way
 * HelpItemFactory builds help items.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.MessageHeader;

import org.json.JSONObject;

class ServerItemFactory implements ItemDeserializer {
	
	/**
	 * The type name is not used.
	 */
	public MessageHeader create(String itemTypeName, JSONObject json) {
		return new MessageHeader(json);
	}

	@Override
	public Object parseItem(String modelTypeName, JSONObject messageJson) {
		return create(modelTypeName, messageJson);
	}

	@Override
	public List<MessageHeader> getItems() {
		return new ArrayList<MessageHeader>();
	}
}
