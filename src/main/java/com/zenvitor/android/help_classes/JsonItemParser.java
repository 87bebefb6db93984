/*
 * Deserializes every JSON item as a Section built from the object, whatever the item type;
 * getItems returns a new empty list on each call.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.tutorials.Section;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonItemParser implements ItemDeserializer {
    @Override
    public List<Section> getItems() {
        return new ArrayList<Section>();
    }

    @Override
    public Object parseItem(String itemType, JSONObject jsonObject) {
        return parseSection(itemType, jsonObject);
    }

    public Section parseSection(String sectionType, JSONObject jsonObject) {
        return new Section(jsonObject);
    }
}
