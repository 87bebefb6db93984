/*
 * Stores one key string and one value string as the "Key" and "Value" fields of versioned text.
 * Both default to empty in reset, in the default serialize passes, and in load's fallback. Only
 * the key has a getter.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.ParamsParser;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class KeyValueParams extends Setting {
    private static final ParamsParser format = new ParamsParser(":", "?");

    /* Methods: public */

    public static KeyValueParams create(ValueSetter listener, String name) {
        return attachNamed(new KeyValueParams(), listener, name);
    }

    private KeyValueParams() {
    }

    public int getFormatVersion() {
        return 1;
    }

    @Override
    public String serialize(int version, DisplayMode profile) {
        Map<String, String> pValues = new HashMap<String, String>();
        addExtras(pValues, version, profile);
        // The empty default here matches load's fallback for both keys.
        writeValueDiff(pValues, "Key", key, "");
        writeValueDiff(pValues, "Value", value, "");
        return ParamsParser.serializeVersion(getFormatVersion(), pValues, version);
    }

    @Override
    protected void load(String value) {
        int version = getCodec().parseGeneration(value);
        setLevel(version);
        // A newer layout is skipped, leaving key and value unchanged.
        if (getFormatVersion() < version)
            return;

        Map<String, String> pFields = getCodec().parseParams(value);
        switch (version) {
            case 1: {

                key = readValue(pFields, "Key", "", String.class);
                // The this. prefix is required because the parameter named value holds the raw
                // stored text.
                this.value = readValue(pFields, "Value", "", String.class);

            }
            default:
                break;
        }
    }

    @Override
    protected ParamsParser getCodec() {
        return format;
    }

    /* Methods: protected */

    @Override
    protected void reset() {
        key = "";
        value = "";
    }

    // Members

    private String key;
    private String value;

    /* Getters & Setters */

    public String getKey() {
        return key;
    }


}
