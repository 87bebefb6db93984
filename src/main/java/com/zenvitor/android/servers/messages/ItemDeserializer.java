/*
 * Contract that turns one JSON object, given its key, into an item of type T, and exposes a list
 * of items.
 */
package com.zenvitor.android.servers.messages;

import java.util.List;

import org.json.JSONObject;

public interface ItemDeserializer<T> {
    List<T> getItems();
    T parseItem(String key, JSONObject jsonObject);
}
