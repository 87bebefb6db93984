/*
 * Holds one chat's payload: a reference name, a message text, the set of user ids, the list of
 * notification entries and the sender's id, name and avatar. fromJson (or parse, which starts from
 * text) reads an object, and toJObject writes it back under the same keys, so toString output can
 * be fed back to parse. Collections are handed out live, so callers can change the data in place
 * through addItem, addUser, getItems and getUsers.
 */
package com.zenvitor.android.chat.notification;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonConvertible;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.push.NotificationEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field values map to JSON keys: refName is "refname" and items is "msgs"; the other fields use
 * their own names in lower case.
 */
public class ChatData implements JsonConvertible {
    private String refName;
    /**
     * fromJson replaces this list with the one built from "msgs", so entries added before then are
     * lost.
     */
    private List<NotificationEntry> items = new ArrayList<NotificationEntry>();
    private String msg;
    /**
     * A HashSet, so repeated user ids collapse into one and the insertion order is not kept.
     */
    private Set<String> users = new HashSet<String>();
    private String uid;
    private String uname;
    private String avatar;
    /**
     * One stateless deserializer, shared by all instances, turns each element of the "msgs" array
     * into a NotificationEntry.
     */
    private static final ItemDeserializer<NotificationEntry> entryFactory = new NotificationEntryFactory();

    /**
     * Returns null, after logging, when the text is not a JSON object or reading it throws.
     */
    public static ChatData parse(String jobj) {
        ChatData ret = null;
        try {
            ret = fromJson(new JSONObject(jobj));
        }catch(Exception e){
            AppLog.log(e);
        }
        return ret;
    }

    public static ChatData fromJson(JSONObject obj){
        ChatData ret = new ChatData();
        // Missing string keys become "" rather than null, so a parsed object writes every string
        // field back in toJObject.
        ret.setRefName(obj.optString("refname", ""));
        ret.users.addAll(JsonUtils.parseStringList(obj.optJSONArray("users")));
        ret.setMsg(obj.optString("msg", ""));
        ret.items = JsonUtils.parseList(obj.optJSONArray("msgs"), entryFactory);
        ret.setUname(obj.optString("uname", ""));
        ret.setAvatar(obj.optString("avatar", ""));
        ret.setUid(obj.optString("uid", ""));
        return ret;
    }

    /**
     * Null fields are left out of the output instead of being written as JSON null.
     */
    private static void putIfNotNull(JSONObject obj, String name, String value) throws JSONException {
        if(value != null)
            obj.put(name, value);
    }

    private static void putArray(JSONObject obj, String name, JSONArray value) throws JSONException {
        obj.put(name, value);
    }

    public String getRefName() {
        return refName;
    }


    public void addItem(NotificationEntry ni){
        items.add(ni);
    }

    public Set<String> getUsers() {
        return users;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NotificationEntry> getItems() {
        return items;
    }

    public void addUser(String uname) {
        users.add(uname);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public JSONObject toJObject() {
        // If a put throws, the error is logged and the keys written so far are returned.
        JSONObject obj = new JSONObject();
        try{
            putIfNotNull(obj, "refname", getRefName());
            putIfNotNull(obj, "msg", getMsg());
            putIfNotNull(obj, "uid", getUid());
            putIfNotNull(obj, "uname", getUname());
            putIfNotNull(obj, "avatar", getAvatar());
            putArray(obj, "users", new JSONArray(users));
            putArray(obj, "msgs", JsonUtils.toJsonArray(items));
        } catch (Exception e){
            AppLog.log(e);
        }
        return obj;
    }

    @Override
    public String toString(){
        return toJObject().toString();
    }
}
