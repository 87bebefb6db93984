/*
 * Wraps one chat notification record. parse reads the flat fields from a JSON object, and the chat
 * payload stays as the "meta" string until getChatData first parses it into a cached ChatData.
 * setMeta, getMeta and getChatData are synchronized on the instance because they share meta and
 * the cache. getMeta writes the cached ChatData back into meta, so changes made through
 * getChatData show up in getMeta and toJObject. Several getters derive from the payload or the
 * sender: the avatar, the items, the user id, the user name, the collection keys and the default
 * dependency.
 */
package com.zenvitor.android.chat.notification;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.ValueSource;
import com.zenvitor.android.servers.push.NotificationEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatItemImpl implements ChatItem, ValueSource<ChatData> {

    /**
     * Local row id, set only through setId; parse leaves it at 0. The JSON "id" goes to itemId
     * instead.
     */
    private int id;
    private int itemId;
    private int type;
    private int count;
    private int subtype;
    private int channel;
    private int state;
    private String dependsOn;
    private String marker;
    private String sender;
    private String meta;
    private String token;
    private String origin;
    private ChatData data;
    private int protocol;
    private int notify;

    /**
     * Missing numeric keys become 0 and missing strings become "". State always starts at 0,
     * notify defaults to 1 and protocol defaults to 1. Returns null if any step throws.
     */
    public static ChatItemImpl parse(JSONObject obj, String origin)
    {
        ChatItemImpl ret = null;
        try {
            ret = new ChatItemImpl();
            ret.setItemId(obj.optInt("id"));
            ret.setType(obj.optInt("tp"));
            ret.setCount(obj.optInt("cnt"));
            ret.setSubtype(obj.optInt("subtp"));
            ret.setChannel(obj.optInt("channel"));
            ret.setState(0);
            ret.setDependsOn(obj.optString("depon", ""));
            ret.setMarker(obj.optString("marker", ""));
            ret.setSender(obj.optString("sender", ""));
            ret.setMeta(obj.optString("meta", ""));
            ret.setToken(obj.optString("token", ""));
            ret.setOrigin(origin);
            applyNotify(ret, obj);

            ret.protocol = obj.optInt("protocol", 1);
        }
        catch(Exception e)
        {
            AppLog.log(e);
            ret = null;
        }

        return ret;
    }

    /**
     * Joins a key and an id with an underscore: ("abc", 7) gives "abc_7".
     */
    public static String buildKey(String key, int id)
    {
        return key + "_" +  String.valueOf(id);
    }

    private static void applyNotify(ChatItemImpl ai, JSONObject obj)
    {
        // The notify flag is 1 unless the JSON has "ntf", and then it takes that value.
        ai.setNotify(obj.has("ntf") ? obj.optInt("ntf") : 1);
    }

    @Override
    public String get()
    {
        return getMarkerText();
    }

    @Override
    public void setState(int state)
    {
        this.state = state;
    }

    public void setDependsOn(String v){
        dependsOn = v;
    }

    /**
     * Returns null for chats that are not group chats. For group chats it returns one key per
     * entry, built from the sender and the message id, for example "42_5".
     */
    @Override
    public Collection<String> getCollection()
    {
        ArrayList<String> ret = null;
        if (isGroupChat())
        {
            ret = new ArrayList<String>();
            for(NotificationEntry entry : getChatData().getItems())
                ret.add(buildKey(getChatId(), entry.getMessageId()));
        }
        return ret;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    public void setMarker(String marker)
    {
        this.marker = marker;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public synchronized void  setMeta(String meta) {
        this.meta = meta;
        // Dropping the cache makes the next getChatData parse the new meta. Without it, stale data
        // would be written back over meta.
        data = null;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void  setToken(String v) {
        token = v;
    }

    @Override
    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    @Override
    public int getChannel() {
        return channel;
    }

    public ChatData parseData(String meta) {
        return ChatData.parse(meta);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String getAvatar()
    {
        return getChatData().getAvatar();
    }

    @Override
    public String getChatId() {
        return getSender();
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public List<NotificationEntry> getItems()
    {
        return getChatData().getItems();
    }

    @Override
    public NotificationEntry getLast()
    {
        List<NotificationEntry> items = getItems();
        // Returns the newest entry, which is the one at the end of the list, or null when there
        // are none.
        return items != null && items.size() != 0 ? items.get(items.size() - 1) : null;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    @Override
    public String getUserId()
    {
        // Returns whichever user the set's iterator gives first, which is not the order the users
        // were added in, or "" when the set is empty.
        Set<String> users = getChatData().getUsers();
        for (Iterator<String> iterator = users.iterator(); iterator.hasNext();)
            return iterator.next();
        return "";
    }

    @Override
    public String getUserName()
    {
        return getChatData().getUname();
    }

    @Override
    public int getState() {
        return  state;
    }

    @Override
    public ChatData resolve(String metadata) {
        return parseData(metadata);
    }

    public void setNotify(int v) {
        notify = v;
    }

    @Override
    public String getDependsOn(){
        // A group chat with no dependency stores the default "chat:<sender>" at this point, so
        // sender "42" gives "chat:42".
        if(isGroupChat() && (dependsOn == null || dependsOn.isEmpty()))
            dependsOn = String.format("chat:%s", getChatId());

        return dependsOn;
    }

    @Override
    public String getMarker() {
        return marker;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public synchronized String getMeta() {
        // Serializes the cached payload over the stored string, so the result reflects any changes
        // made to the ChatData in place.
        if (data != null)
            meta = data.toString();
        return meta;
    }

    @Override
    public String getToken() {
        return  token;
    }

    @Override
    public int getNotify() {
        return  notify;
    }

    @Override
    public synchronized ChatData getChatData() {
        if (data == null)
            data = JsonUtils.parseOrDefault(meta, this);
        return data;
    }

    @Override
    public boolean isGroupChat()
    {
        // Only types 1 and 6 count as group chats.
        return getType() == 1 || getType() == 6;
    }

    @Override
    public boolean isPrivate() {
        return getChannel() == 1;
    }

    @Override
    public int getProtocol() {
        return protocol;
    }

    public ChatData newChatData()
    {
        return new ChatData();
    }

    public String getMarkerText() {
        return getMarker();
    }

    @Override
    public JSONObject toJObject() {
        // getDependsOn and getMeta may update the fields before they are written. On a
        // JSONException the keys written so far are returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("tp", getType());
            obj.put("cnt", getCount());
            obj.put("subtp", getSubtype());
            obj.put("channel", getChannel());
            obj.put("depon", getDependsOn());
            obj.put("marker", getMarker());
            obj.put("sender", getSender());
            obj.put("meta", getMeta());
            obj.put("token", getToken());
        } catch (JSONException e) {
            AppLog.log(e);
        }
        return obj;
    }

    @Override
    public ChatData current() {
        return newChatData();
    }
}
