/*
 * InstallUpdatesIntent.getCommands hands this deserializer to JsonUtils.parseList, and it turns
 * each JSON object into a JsonSession.
 */
package com.zenvitor.android.intents;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CommandFactory implements ItemDeserializer {

    final InstallUpdatesIntent owner;

    CommandFactory(InstallUpdatesIntent owner) {
        this.owner = owner;
    }

    @Override
    public Object parseItem(String key, JSONObject jobj) {
        return createCommand(key, jobj);
    }

    @Override
    public List<JsonSession> getItems() {
        return new ArrayList<JsonSession>();
    }

    public JsonSession createCommand(String key, JSONObject jobj) {
        // The key is ignored, so every object becomes a JsonSession built from its own JSON.
        return new JsonSession(jobj);
    }
}
