/*
 * Collects phrases in insertion order and serializes them as a JSON array of each phrase's object
 * form.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.zenvitor.android.servers.messages.ItemDeserializer;

public class PhraseList {

    private final static ItemDeserializer<Phrase> factory = new PhraseListFactory();
    private final List<Phrase> phrases;

    public PhraseList() {
        phrases = new ArrayList<Phrase>();
    }


    public JSONArray toJsonArray() throws JSONException {
        JSONArray json = new JSONArray();
        // Each phrase's JSON is appended in list order, so array indexes match the order of the
        // add calls.
        for (Phrase p : phrases)
            json.put(p.toJObject());
        return json;
    }

    public void add(Phrase p) {
        phrases.add(p);
    }

}
