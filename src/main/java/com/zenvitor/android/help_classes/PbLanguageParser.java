/*
 * Item deserializer that builds a HelpEntry from each JSON object; the name argument is unused and
 * getItems starts empty.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class PbLanguageParser implements ItemDeserializer {
    @Override
    public List<HelpEntry> getItems() {
        return new ArrayList<HelpEntry>();
    }

    @Override
    public Object parseItem(String name, JSONObject json) {
        return parseLanguage(name, json);
    }

    public HelpEntry parseLanguage(String name, JSONObject json) {
        HelpEntry result = null;
        try {
            // A failed parse is logged and null is returned, so the caller must handle a null
            // result.
            result = HelpEntry.fromJson(json);
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        return result;
    }
}
