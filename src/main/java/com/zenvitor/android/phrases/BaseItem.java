/*
 * Base for JSON-backed list items: text and numeric id are read from the "txt" and "id" fields,
 * the owner is set from outside, and subclasses supply type, key and pack handling.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public abstract class BaseItem extends JsonModel {
    protected PhraseContext owner;

    public BaseItem(JSONObject oJson) {
        super(oJson);
    }

    public void setOwner(PhraseContext owner) {
        this.owner = owner;
    }

    public abstract void setPack(Pack pack);

    public abstract ItemType getType();

    public abstract String getKey();

    public String getText() {
        return readString("txt");
    }

    public PhraseContext getOwner() {
        return owner;
    }

    public int getId() {
        return readInt("id");
    }
}
