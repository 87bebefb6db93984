package com.zenvitor.android.help_classes;

import org.json.JSONObject;

public final class Phrase {

    private final String uid;
    private final String text;

    public Phrase(String uid, String text) {
        this.uid = uid;
        this.text = text;
    }

    /**
     * A missing "uid" or "txt" becomes an empty string through optString.
     */
    public Phrase(JSONObject json) {
        this(json.optString("uid"), json.optString("txt"));
    }

}
