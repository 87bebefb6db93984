/*
 * Deserializer used by PiecesResponse.getCommands that wraps each JSON object of the commands
 * array in a JsonSession. The name argument is not consulted, and getItems starts a new empty list
 * each time.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.session.JsonSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CommandListFactory implements ItemDeserializer<JsonSession> {
    final PiecesResponse response;

    CommandListFactory(PiecesResponse response) {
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
