/*
 * Same split as ItemFactory, but leaves become TypedPhraseItem objects and nested categories keep
 * using this factory, so the typed form holds at every depth.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeafItemFactory implements ItemDeserializer {
    LeafItemFactory() {}

    @Override
    public BaseItem parseItem(String key, JSONObject oJson) {
        if (oJson.has("subItems"))
            return new CategoryItem(oJson, CategoryItem.LEAF_FACTORY);
        else
            return new TypedPhraseItem(oJson);
    }

    @Override
    public List<BaseItem> getItems() {
        return new ArrayList<>();
    }
}
