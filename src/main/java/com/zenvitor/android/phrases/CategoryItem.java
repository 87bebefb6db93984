/*
 * A category node whose children are parsed from its "subItems" array by the factory it is given,
 * so that factory decides whether the leaves below are PhraseItem or TypedPhraseItem objects.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryItem extends BaseItem {

    public static final ItemFactory ITEM_FACTORY = new ItemFactory();
    public static final LeafItemFactory LEAF_FACTORY = new LeafItemFactory();

    public boolean expanded;

    protected List<BaseItem> subItems;

    public CategoryItem(JSONObject oJson, ItemDeserializer<BaseItem> factory) {
        super(oJson);
        try {
            subItems = JsonUtils.parseList(readArray("subItems"), factory);
        }
        catch(Exception ex) {
            // Any exception while parsing is logged and leaves an empty child list instead of
            // null, so setPack and callers can iterate without a check.
            subItems = new ArrayList<>();
            AppLog.log(ex);
        }
    }

    public List<BaseItem> getSubItems() {
        return subItems;
    }

    @Override
    public void setPack(Pack pack) {
        // Categories keep no pack themselves; the pack is handed to every child, reaching leaves
        // at any depth.
        for(BaseItem item: getSubItems())
            item.setPack(pack);
    }

    @Override
    public ItemType getType() {
        return ItemType.CATEGORY;
    }

    @Override
    public String getKey() {
        return getText();
    }
}
