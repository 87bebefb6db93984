/*
 * One conversation's JSON value, tagged with the map key it was found under, plus two in-memory
 * counters.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONObject;

public class ConversationEntry extends JsonModel {
    /**
     * position and index live only in this Java object. They are never written to the JSON, so
     * they are lost when the entry is rebuilt from its map.
     */
    private int position;
    private int index;
    private final String key;

    public ConversationEntry(String key, JSONObject json){
        super(json);
        this.key = key;
    }

    public int getPosition(){ return position; }
    public void setPosition(int value){ position = value; }

    public int getIndex(){ return index; }
    public void setIndex(int value){ index = value ; }

    public int getLastViewId(){return readInt("lvi"); }
    public String getGuid(){return readString("guid"); }
    public String getKey(){ return key; }
}
