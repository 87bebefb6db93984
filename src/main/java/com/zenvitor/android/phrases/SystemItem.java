/*
 * A fixed item of type SYSTEM whose text and key are the label given at construction, not the JSON
 * "txt" field; it ignores packs.
 */
package com.zenvitor.android.phrases;

import org.json.JSONObject;

public class SystemItem extends BaseItem {
    private final String label;

    public SystemItem(JSONObject oJson, String label) {
        super(oJson);
        this.label = label;
    }

    @Override
    public void setPack(Pack pack) {

    }

    @Override
    public ItemType getType() {
        return ItemType.SYSTEM;
    }

    @Override
    public String getKey() {
        return getText();
    }

    @Override
    public String getText() {
        return label;
    }
}
