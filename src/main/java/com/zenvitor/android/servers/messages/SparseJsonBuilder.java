/*
 * Callbacks for parseSparseArray: one container is created for a non-empty array, then
 * fillFromJson runs once per element.
 */
package com.zenvitor.android.servers.messages;

import android.util.SparseArray;

import org.json.JSONObject;

public interface SparseJsonBuilder<V> {
    SparseArray<V> createContainer();

    void fillFromJson(SparseArray<V> container, JSONObject json);
}
