/*
 * Builds Phrase items for deserialization: it supplies an empty ArrayList and creates each Phrase
 * from its JSON object alone, ignoring the key.
 */
package com.zenvitor.android.help_classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.zenvitor.android.servers.messages.ItemDeserializer;

final class PhraseListFactory implements ItemDeserializer<Phrase> {

    @Override
    public List<Phrase> getItems() {
        return new ArrayList<Phrase>();
    }

    public Phrase createPhrase(String key, JSONObject json) {
        return new Phrase(json);
    }

    @Override
    public Phrase parseItem(String key, JSONObject json) {
        return createPhrase(key, json);
    }

}
