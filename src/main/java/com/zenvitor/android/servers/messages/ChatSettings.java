/*
 * Wraps a JSON object of chat settings: per-language UserStatus entries live under the "ust" key,
 * and a "state" bit field decides whether the chat is enabled. saveAll writes that map and
 * getSavedMap reads it back, with each entry's language taken from its JSON key.
 */
package com.zenvitor.android.servers.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettings extends JsonModel implements ItemDeserializer {

    public ChatSettings() {
    }

    public ChatSettings(String data) throws JSONException {
        super(data);
    }

    public UserStatus createEntry(String key, JSONObject jo) {
        UserStatus status = new UserStatus(jo);
        status.setLanguage(key);
        return status;
    }

    @Override
    public List<UserStatus> getItems() {
        return new ArrayList<>();
    }

    /**
     * Replaces the whole "ust" object; two items with the same language keep only the last one.
     */
    public void saveAll(Collection<UserStatus> list) throws JSONException {
        JSONObject object = new JSONObject();
        for (UserStatus item : list)
            object.put(item.getLanguage(), item.toJObject());
        setObject("ust", (Object) object);
    }

    @Override
    public Object parseItem(String key, JSONObject jo) {
        return createEntry(key, jo);
    }

    private static MapDeserializer<String, UserStatus> parser = new JsonMapBuilder();

    public Map<String, UserStatus> getSavedMap() {
        JSONObject object = readObject("ust");
        return JsonUtils.parseObjectMap(object, parser);
    }

    public int getState() {
        return getInt("state", 0);
    }

    public boolean isEnabled() {
        // Bit 0 set means disabled: state 2 is enabled, state 3 is not, and a missing state reads
        // as 0, so enabled.
        return (getState() & 1) == 0;
    }
}
