/*
 * JSON object whose keys are conversation ids and whose values are per-conversation objects,
 * exposed as ConversationEntry wrappers.
 */
package com.zenvitor.android.servers.messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ConversationMap extends JsonModel {

    public ConversationMap(){ super(); }
    public ConversationMap(JSONObject json){ super(json); }

    /**
     * Returns null when the key is absent or its value is not a JSON object. Otherwise it returns
     * a new wrapper around the stored object.
     */
    public ConversationEntry getConversation(String conversationId){
        JSONObject object = readObject(conversationId);
        if (null == object)
            return null;
        return new ConversationEntry(conversationId, object);
    }

    /**
     * Walks every key of the backing object in JSONObject key order. Keys whose value is not an
     * object are skipped, so the list can be shorter than the key count; an object with three
     * keys, one holding a string, yields two entries.
     */
    public List<ConversationEntry> getConversations(){
        List<ConversationEntry> lst = new ArrayList<>();
        JSONObject jObj = toJObject();
        Iterator<String> iterators = jObj.keys();
        while (iterators.hasNext()){
            String id = iterators.next();
            JSONObject object = readObject(id);
            if (object == null)
                continue;
            lst.add(new ConversationEntry(id, object));
        }
        return lst;
    }
}
