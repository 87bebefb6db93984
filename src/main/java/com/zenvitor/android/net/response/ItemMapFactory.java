/*
 * Map deserializer for CatalogResponse.getItemMap. Each JSON object becomes a CategoryItem when it
 * has a "subItems" key and a PhraseItem otherwise, and is stored under its own id.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ItemMapFactory implements MapDeserializer<Integer, BaseItem> {

    final CatalogResponse catalog;

    ItemMapFactory(CatalogResponse catalog) {
        this.catalog = catalog;
    }

    @Override
    public Map<Integer, BaseItem> getMap() {
        return new HashMap<Integer, BaseItem>();
    }

    @Override
    public void populate(Map<Integer, BaseItem> items, Integer id, JSONObject json) {
        BaseItem item;
        if (json.has("subItems")) {
            item = new CategoryItem(json, CategoryItem.ITEM_FACTORY);
        } else {
            item = new PhraseItem(json);
        }
        // The key is the item's own id, not the id argument, so a repeated id overwrites the
        // earlier entry in the HashMap.
        items.put(item.getId(), item);
    }
}
