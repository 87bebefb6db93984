/*
 * Session backed by a JSON object, with typed values read and written through JsonModel helpers
 * under short keys such as cmd, dtp, memA and locid. Absent keys fall back to defaults. Setters
 * return this for chaining and throw JSONException from the JSON writes. Sequence and the fallback
 * id live in plain fields, and getId combines the fallback with the location id.
 */
package com.zenvitor.android.servers.session;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSession extends JsonModel implements Session {
    /**
     * Sequence and fallbackId are kept only in this object, not written to the JSON, so a session
     * rebuilt from a JSONObject starts them at 0.
     */
    private int sequence;
    private int fallbackId;

    public JsonSession() {
        super();
    }

    public JsonSession(JSONObject obj) {
        super(obj);
    }

    /**
     * Reads the id key from the JSON. setSessionId leaves this value unchanged and only sets the
     * fallback that getId uses.
     */
    @Override
    public int getSessionId() {
        return readInt("id");
    }

    public JsonSession setMemberA(String memberA) throws JSONException {
        setObject("memA", memberA);
        return this;
    }

    @Override
    public void setSessionId(int sessionId) {
        fallbackId = sessionId;
    }

    public JsonSession setMemberB(String memberB) throws JSONException {
        setObject("memB", memberB);
        return this;
    }

    public JsonSession setData(String data) throws JSONException {
        setObject("data", data);
        return this;
    }

    public JsonSession setDataType(int dataType) throws JSONException {
        setInt("dtp", dataType);
        return this;
    }

    @Override
    public String getData() {
        return getString("data", "");
    }

    @Override
    public int getDataType() {
        return readInt("dtp");
    }

    public JsonSession setCommand(int command) throws JSONException {
        setInt("cmd", command);
        return this;
    }

    /**
     * Defaults to 1 when ver is absent, while getChannel defaults to 0 and getTargetId to -1.
     */
    @Override
    public int getVersion() {
        return getInt("ver", 1);
    }

    public JsonSession setVersion(int version) throws JSONException {
        setInt("ver", version);
        return this;
    }

    @Override
    public int getChannel() {
        return getInt("channel", 0);
    }

    public JsonSession setLocationId(int locationId) throws JSONException {
        setInt("locid", locationId);
        return this;
    }

    @Override
    public int getCommand() {
        return readInt("cmd");
    }

    @Override
    public String getMemberA() {
        return getString("memA", "");
    }

    // Uses the location id when present, otherwise the value given to setSessionId
    @Override
    public int getId() {
        int locationId = getLocationId();
        return locationId > 0 ? locationId : fallbackId;
    }

    @Override
    public String getMemberB() {
        return getString("memB", "");
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getTargetId() {
        return getInt("tnid", -1);
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    /**
     * Returns -1 when locid is absent, and getId treats 0 or below as missing. For example, with
     * no locid and setSessionId(7), getId returns 7; with locid 12 it returns 12.
     */
    public int getLocationId() {
        return getInt("locid", -1);
    }
}
