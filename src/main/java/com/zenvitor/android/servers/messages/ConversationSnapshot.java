/*
 * Snapshot of one conversation's state read from a JSON object: read markers, message-number
 * limits, users, metadata and a message array. It also parses that array by acting as its own
 * ItemDeserializer, turning each element into a ChatMessage. ids and source are held only in
 * memory and play no part in the JSON.
 */
package com.zenvitor.android.servers.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSnapshot extends JsonModel implements ItemDeserializer {
    /**
     * Not serialized; set and read only through setIds/getIds and setSource/getSource.
     */
    private Set<Integer> ids;
    private ChatRoom source;

    public ConversationSnapshot(){ super(); }
    public ConversationSnapshot(JSONObject json){ super(json); }

    //region [ Setters ]
    public void setStartMn(int value) throws JSONException{ setInt("start_mn", value); }
    public void setEndMn(int value) throws JSONException{ setInt("end_mn", value); }
    public void setCguid(String value) throws JSONException{ setObject("cguid", value); }
    public void setIcid(String value) throws JSONException{ setObject("icid", value); }
    public void setLastReadIndex(Integer value) throws JSONException{ setObject("lri", value); }
    /**
     * The rguid map is read or created, the entry is put into it, and then the map is stored again
     * with setObject, so a newly created map gets attached. A second call with the same
     * conversationId replaces that id's guid.
     */
    public void setReadGuid(String conversationId, String guid) throws JSONException{
        JSONObject mapData = readObject("rguid");
        if (mapData == null)
            mapData = new JSONObject();
        mapData.put(conversationId, guid);
        setObject("rguid", mapData);
    }
    public void setIds(Set<Integer> value){ ids = value; }
    public void setSource(ChatRoom value){ source = value; }
    //endregion

    //region [ Getters ]
    public Integer getLastViewId(){ return readInt("lvi"); }
    /**
     * The last read index defaults to 0 when absent, while the mn and lid getters below default to
     * -1.
     */
    public int getLastReadIndex(){ return getInt("lri", 0); }
    public int getDelto(){ return readInt("delto"); }
    /**
     * Never returns null: a missing rguid yields an empty ConversationMap instead.
     */
    public ConversationMap getReadGuid(){ JSONObject object = readObject("rguid"); return object != null ? new ConversationMap(object) : new ConversationMap() ; }
    public String getCguid(){ return readString("cguid"); }
    public String getIcid(){ return readString("icid"); }
    public int getStartMn(){ return getInt("stmn", -1); }
    public int getLimitMn(){ return getInt("limn", -1); }
    public int getLid(){ return getInt("lid", -1); }
    /**
     * Both string getters fall back to the empty string when their key is missing.
     */
    public String getLit(){ return getString("lit", ""); }
    public String getLvd(){ return getString("lvd", ""); }
    public int getLvmn(){ return getInt("lvmn", -1); }
    public Set<Integer> getIds(){ return ids; }
    public ChatRoom getSource(){ return source; }
    public int getLastPageIndex(){ return getInt("lpi", 0); }
    //endregion

    public ChatMessage parseMessage(String key, JSONObject jsonObject) {
        // The key is ignored; each element's JSON object is wrapped as a ChatMessage without
        // copying.
        return new ChatMessage(jsonObject);
    }

    @Override
    public Object parseItem(String key, JSONObject jsonObject) {
        return parseMessage(key, jsonObject);
    }

    /**
     * Returns a fresh empty list on every call.
     */
    @Override
    public List<ChatMessage> getItems() { return new ArrayList<>(); }

    //Deserializer
    public List<ChatMessage> getMessages(){
        // Passes this object as the deserializer for the m array, so each element goes through
        // parseItem and then parseMessage.
        return this.readList("m", this);
    }

    public List<String> getUsers(){
        // The us field is read as an array of strings.
        return this.readStringList("us");
    }

    public String getUser(){ return readString("u");}
    public String getDate(){ return readString("dt");}
    public String getVersion(){ return readString("v"); }
    public Integer getType(){ return readInt("tp"); }
    public String getTitle(){ return readString("tp2"); }
    public String getData(){ return readString("data"); }
    public String getLanguage(){ return readString("lng"); }

}
