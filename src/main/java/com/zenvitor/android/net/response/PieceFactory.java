/*
 * Deserializer used by PiecesResponse.getPieces that parses each JSON object of the pieces array
 * through ChatItemImpl.parse, passing the fixed second argument "Ls". It ignores the name
 * argument, and getItems starts an empty list.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class PieceFactory implements ItemDeserializer<ChatItem> {
    final PiecesResponse response;

    PieceFactory(PiecesResponse response) {
        this.response = response;
    }

    @Override
    public ChatItemImpl parseItem(String name, JSONObject json) {
        return ChatItemImpl.parse(json, "Ls");
    }

    @Override
    public List<ChatItem> getItems() {
        return new ArrayList<ChatItem>();
    }
}
