/*
 * Deserializer that turns each message JSON object into a HelpItem.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import org.json.JSONObject;

public class HelpItemFactory implements ItemDeserializer {
	
	/**
	 * itemTypeName is ignored; every input becomes a HelpItem.
	 */
	public HelpItem create(String itemTypeName, JSONObject json) {
		return new HelpItem(json);
	}

	@Override
	public Object parseItem(String modelTypeName, JSONObject messageJson) {
		return create(modelTypeName, messageJson);
	}

	@Override
	public List<HelpItem> getItems() {
		return new ArrayList<HelpItem>();
	}
}
