/*
 * Fills a SparseArray of roles for parseSparseArray: each JSON object is wrapped in an
 * IdJsonObject and stored under its id, and a repeated id replaces the earlier entry.
 */
package com.zenvitor.android.servers.messages;

import android.util.SparseArray;

import com.zenvitor.android.chat.message.IdJsonObject;

import org.json.JSONObject;

final class RoleLoader implements SparseJsonBuilder<IdJsonObject> {
    @Override
    public SparseArray<IdJsonObject> createContainer() {
        return new SparseArray<>();
    }

    @Override
    public void fillFromJson(SparseArray<IdJsonObject> map, JSONObject json) {
        IdJsonObject item = new IdJsonObject(json);
        map.put(item.getId(), item);
    }
}
