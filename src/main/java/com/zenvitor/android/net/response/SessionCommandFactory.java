/*
 * Deserializer used by SessionResponse.getCommands that wraps each JSON object of the commands
 * array in a JsonSession, ignoring the name argument. getItems supplies a new empty list for each
 * parse.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SessionCommandFactory implements ItemDeserializer<JsonSession> {
    final SessionResponse response;

    SessionCommandFactory(SessionResponse response) {
        this.response = response;
    }

    @Override
    public JsonSession parseItem(String name, JSONObject json) {
        return new JsonSession(json);
    }

    @Override
    public List<JsonSession> getItems() {
        return new ArrayList<JsonSession>();
    }
}
