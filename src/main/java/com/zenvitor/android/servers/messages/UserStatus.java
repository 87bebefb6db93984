/*
 * User status read from JSON fields ap, lng and st, plus language, state and priority held only in
 * memory. The in-memory language and state are separate from the lng and st JSON values.
 */
package com.zenvitor.android.servers.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatus extends JsonModel {
    private String language;
    private int state;
    private int priority;

    public UserStatus(){ super(); }
    public UserStatus(JSONObject json){ super(json); }

    public int getAp(){ return readInt("ap"); }
    public void setAp(int value) throws JSONException { setInt("ap", value); }

    public void setLng(String value) throws JSONException { setObject("lng", value); }
    /**
     * Defaults to 2 when st is absent.
     */
    public int getSt(){ return getInt("st", 2); }

    public void setState(int value){ state = value; }
    public void setLanguage(String value){ language = value; }
    public void setPriority(int value){ priority = value; }

    /**
     * A missing ap reads as 0, so both isPending and isActive are false.
     */
    public boolean isPending(){ return getAp() == 2; }
    public boolean isActive(){ return getAp() == 3; }

    public String getLngCode() {return readString("lng"); }
    /**
     * Returns the in-memory field set by setLanguage, not the lng value that getLngCode reads.
     */
    public String getLanguage() {return language; }
    public int getState(){ return state; }
    public int getPriority(){ return priority; }
}
