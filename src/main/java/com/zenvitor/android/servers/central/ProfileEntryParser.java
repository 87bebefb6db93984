/*
 * Item parser that turns each JSON value into a PlaceInfo. The key is ignored, and the result is
 * null when the place has no location. getItems returns a new empty list on each call.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.help_classes.PlaceInfo;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ProfileEntryParser implements ItemDeserializer {
    public PlaceInfo parseProfile(String key, JSONObject value)
    {
        PlaceInfo info = PlaceInfo.fromJson(value);
        return info.isLocationEmpty() ? null : info;
    }

    @Override
    public List<PlaceInfo> getItems() {
        return new ArrayList<PlaceInfo>();
    }

    @Override
    public Object parseItem(String key, JSONObject value) {
        return parseProfile(key, value);
    }
}
