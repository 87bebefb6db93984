/*
 * Identifies one item inside a phrasebook category by three integer ids and writes them to JSON;
 * there is no reading counterpart, and unset ids serialize as 0.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class PhrasebookEntry implements JsonConvertible {

    private int phrasebookId;
    private int categoryId;
    private int itemId;

    public int getPhrasebookId() {
        return phrasebookId;
    }

    public void setPhrasebookId(int phrasebookId) {
        this.phrasebookId = phrasebookId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public JSONObject toJObject() throws JSONException {
        JSONObject o = new JSONObject();
        // The JSON keys are "phrasebook", "category" and "id", not the field names.
        o.put("phrasebook", getPhrasebookId());
        o.put("category", getCategoryId());
        o.put("id", getItemId());
        return o;
    }
}
