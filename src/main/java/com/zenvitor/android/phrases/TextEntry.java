/*
 * Parses an id, a type code and a per-locale text map from JSON; missing numbers default to 0.
 */
package com.zenvitor.android.phrases;

import android.text.TextUtils;

import com.zenvitor.android.servers.messages.StringSettings;

import org.json.JSONObject;

public class TextEntry {

    public TextEntry(JSONObject oJson) {
        id = oJson.optInt("id");
        type = oJson.optInt("type");
        // optJSONObject passes null when "texts" is absent or not an object.
        texts = withEnglishFallback(new StringSettings(oJson.optJSONObject("texts")));
    }

    private final int id;

    private final int type;

    private final StringSettings texts;

    // The English text, when present, becomes the default for missing locales.
    private StringSettings withEnglishFallback(StringSettings strings) {
        String english = strings.get("en");
        if (!TextUtils.isEmpty(english))
            strings.setDefaultValue(english);
        return strings;
    }

    public int getId() {
        return id;
    }

    public StringSettings getTexts() {
        return texts;
    }

    /**
     * Only type codes 1 and 2 are checked by name; any other value, including the default 0, fails
     * both.
     */
    public boolean isTypeTwo()
    {
        return type == 2;
    }

    public boolean isTypeOne()
    {
        return type == 1;
    }
}
