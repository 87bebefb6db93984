/*
 * Acts as an ItemDeserializer that turns each JSON item into a LanguageOption, ignoring the tag,
 * and hands out a fresh empty list from getItems for the results. The reply body itself is kept
 * but not parsed.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.web.config.LanguageOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ItemListResponse extends JsonBaseResponse implements ItemDeserializer {

	public ItemListResponse(int code, Map<String, List<String>> headers, byte[] body) {
		super(code, headers, body);
	}

	@Override
	public List<LanguageOption> getItems() {
		return new ArrayList<>();
	}

	@Override
	public Object parseItem(String tag, JSONObject json) {
		return create(tag, json);
	}

	public LanguageOption create(String tag, JSONObject json) {
		return new LanguageOption(json);
	}
}
