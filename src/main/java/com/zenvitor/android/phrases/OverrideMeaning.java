/*
 * A text entry extended with an override meaning and a locale; its base TextEntry is the one
 * imported from the messages package, not the same-named class here.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.servers.messages.TextEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class OverrideMeaning extends TextEntry {

    private static final JSONObject EMPTY_JSON = new JSONObject();
    public static final OverrideMeaningFactory FACTORY = new OverrideMeaningFactory();

    public OverrideMeaning(JSONObject oJson) {
        super(oJson);
        // Reads "override_meaning" first, then "overmean", then empty; toJObject writes only
        // "overmean", which this fallback reads back.
        overrideMeaning = oJson.optString("override_meaning", oJson.optString("overmean", ""));
        locale = oJson.optString("locale", "");
    }

    private String overrideMeaning;
    private String locale;

    public String getLocale() {
        return locale;
    }

    @Override
    public JSONObject toJObject() throws JSONException {
        JSONObject oJson = super.toJObject();
        oJson.put("overmean", overrideMeaning);
        oJson.put("locale", locale);
        return oJson;
    }
}
