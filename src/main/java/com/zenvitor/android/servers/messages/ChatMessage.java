/*
 * Chat message model backed by a JSON object. Each getter reads a short key from that object and
 * each setter writes one key back, so a getter sees a setter's change at once.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends JsonModel {

    public ChatMessage(){
        this(new JSONObject());
    }

    /**
     * The given object is stored as is, not copied, so later edits made to it through other
     * references show through these getters.
     */
    public ChatMessage(JSONObject json){
        super(json);
    }

    /**
     * A missing or non-numeric id reads as 0, as readInt does, and is then boxed, so this never
     * returns null.
     */
    public Integer getId(){ return readInt("id"); }
    public String getTime(){
        return readString("time");
    }
    public int getTid(){
        return readInt("tid");
    }
    public String getMsg(){
        return readString("msg");
    }
    public int getType(){
        return readInt("tp");
    }
    public int getType2(){
        return readInt("tp2");
    }
    public int getType3(){
        return readInt("tp3");
    }
    public String getData(){
        return readString("data");
    }
    /**
     * Role and message number default to -1 when the key is absent. The other ints here read 0
     * instead.
     */
    public int getRole(){ return this.getInt("role", -1); }
    public String getUid(){ return readString("uid"); }
    public int getMsgNumber(){ return this.getInt("msg_number", -1); }
    public String getIcid(){ return readString("icid");}

    public void setRole(int value) throws JSONException { this.setInt("role", value); }
    /**
     * String values go through setObject. Int values go through setInt. Both put the value into
     * the same backing object.
     */
    public void setTime(String value) throws JSONException {
        setObject("time", value);
    }
    public void setTid(int value) throws JSONException {
        setInt("tid", value);
    }
    public void setMsg(String value) throws JSONException {
        setObject("msg", value);
    }
    public void setType(int value) throws JSONException {
        setInt("tp", value);
    }
    public void setType2(int value) throws JSONException {
        setInt("tp2", value);
    }
    public void setType3(int value) throws JSONException {
        setInt("tp3", value);
    }
    public void setData(String value) throws JSONException {
        setObject("data", value);
    }
    public void setIcid(String value) throws JSONException {
        setObject("icid", value);
    }
}
