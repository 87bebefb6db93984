/*
 * Builds a HelpEntry from each JSON object handed to parseItem and returns null after logging when
 * that fails; getItems returns a new empty list on every call. UserProfile passes it to
 * JsonUtils.parseList.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import org.json.JSONObject;

final class LanguageFactory implements ItemDeserializer {
	public HelpEntry parseItem(String data, JSONObject dataJSON) {
		try {			
			return HelpEntry.fromJson(dataJSON);
		} catch(Exception ex) {
            AppLog.log(ex);
			return null;
		}
	}
	@Override
	public List<HelpEntry> getItems() {
		return new ArrayList<HelpEntry>();
	}
}
