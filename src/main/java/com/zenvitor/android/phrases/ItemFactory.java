/*
 * Builds the item tree of a general phrase list from JSON, turning each object into a category or
 * a plain PhraseItem.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemFactory implements ItemDeserializer {
    ItemFactory() {}

    // Objects with sub items are categories, all others are phrases.
    @Override
    public BaseItem parseItem(String key, JSONObject oJson) {
        if (oJson.has("subItems"))
            return new CategoryItem(oJson, CategoryItem.ITEM_FACTORY);
        else
            return new PhraseItem(oJson);
    }

    @Override
    public List<BaseItem> getItems() {
        return new ArrayList<>();
    }
}
