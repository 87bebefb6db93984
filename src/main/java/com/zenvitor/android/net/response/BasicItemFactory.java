/*
 * Deserializer used by CatalogResponse.getBasicItems that turns each JSON object of the catalog
 * array into a CategoryItem. It ignores the item name, and each getItems call returns a fresh
 * empty list to collect into.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BasicItemFactory implements ItemDeserializer<CategoryItem> {
    final CatalogResponse catalog;

    BasicItemFactory(CatalogResponse catalog) {
        this.catalog = catalog;
    }

    @Override
    public CategoryItem parseItem(String name, JSONObject json) {
        return new CategoryItem(json, CategoryItem.ITEM_FACTORY);
    }

    @Override
    public List<CategoryItem> getItems() {
        return new ArrayList<CategoryItem>();
    }
}
