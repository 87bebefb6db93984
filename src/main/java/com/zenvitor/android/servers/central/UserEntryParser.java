/*
 * Item parser that turns each JSON value into an ImageItem. The key is ignored, and the result is
 * null for an empty image. getItems returns a new empty list on each call.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class UserEntryParser implements ItemDeserializer {
    public ImageItem parseUser(String key, JSONObject value)
    {
        ImageItem img = ImageItem.fromJson(value);
        return img.isEmpty() ? null : img;
    }

    @Override
    public List<ImageItem> getItems() {
        return new ArrayList<ImageItem>();
    }

    @Override
    public Object parseItem(String key, JSONObject value) {
        return parseUser(key, value);
    }
}
