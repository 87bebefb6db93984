/*
 * Deserializer used by CatalogResponse.getExtendedItems that builds a Pack from each JSON object
 * of the array, ignoring the name argument. getItems supplies a fresh empty list to collect the
 * results.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ExtendedItemFactory implements ItemDeserializer<Pack> {
    final CatalogResponse catalog;

    ExtendedItemFactory(CatalogResponse catalog) {
        this.catalog = catalog;
    }

    @Override
    public Pack parseItem(String name, JSONObject json) {
        return new Pack(json);
    }

    @Override
    public List<Pack> getItems() {
        return new ArrayList<Pack>();
    }
}
