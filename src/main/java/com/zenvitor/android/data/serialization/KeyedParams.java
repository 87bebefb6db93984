/*
 * Base for settings identified by a key string and an integer sub id, exposed through TypedItem as
 * title and index. serialize and load are fixed templates: they handle the version and extras and
 * call writeFields and readFields. Subclasses extend those two methods by calling super first and
 * then adding their own fields. reset and readFields both default the key to empty and the sub id
 * to -1.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.TypedItem;

import java.util.HashMap;
import java.util.Map;

public abstract class KeyedParams extends Setting implements TypedItem {
    private static final ParamsParser format = new ParamsParser("#","!");

    /**
     * @see TypedItem#getTitle()
     */
    @Override
    public String getTitle() {
        return key;
    }

    /* Methods: public */

    @Override
    public abstract Object clone();

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> map = new HashMap<String, String>();
        addExtras(map, version, profile);
        writeFields(map, version);
        return ParamsParser.serializeVersion(getFormatVersion(), map, version);
    }

    /**
     * Copies title and index from src and always notifies; a null src throws NullPointerException.
     */
    public void copyFrom(TypedItem src) {
        key = src.getTitle();
        subId = src.getIndex();
        notifyChanged();
    }

    @Override
    protected void reset() {
        key = "";
        subId = -1;
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // A newer layout is skipped, so readFields is never reached for it.
        if (getFormatVersion() < version)
            return;

        Map<String, String> map = getCodec().parseParams(value);
        readFields(map, version);
    }

    protected void writeFields(Map<String, String> map, int version) {
        // Unlike the diff-based settings, these fields go through writeValue with no default to
        // compare against.
        writeValue(map, "Key", getTitle());
        writeValue(map, "SubId", getIndex());
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    protected void readFields(Map<String, String> map, int version) {
        switch (version) {
            case 1: {
                // These fallbacks match the values reset assigns.
                key = readValue(map, "Key", "", String.class);
                subId = readValue(map, "SubId", -1, Integer.class);
            }
            default:
                break;
        }
    }

    private int subId;
    private String key = "";

    /* Getters & Setters */

    @Override
    public int getIndex() {
        return subId;
    }

}
