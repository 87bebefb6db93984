/*
 * Wraps the JSON response for a paged user list: profiles keyed by string, a dynamic data list, a
 * more-pages flag, a state code and a search context. The list, the default-parsed profiles and
 * the context are parsed on first access and cached in fields. parseProfiles parses again on every
 * call.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.messages.ItemDeserializer;
import com.zenvitor.android.servers.messages.JsonModel;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.servers.messages.MapDeserializer;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse extends JsonModel {

    private static final ItemDeserializer<PalEntry> ITEM_PARSER = new PersonItemFactory();
    private static final MapDeserializer<String, IUser> USER_PARSER = new UserMapFactory();
    private Map<String, IUser> profiles;
    private List<PalEntry> dynamicItems;
    private SearchParamsRequest context;

    public UserListResponse() {
    }

    public UserListResponse(JSONObject json) {
        super(json);
    }

    public Map<String, IUser> getProfiles() {
        return getProfiles(USER_PARSER);
    }

    /**
     * The factory matters only on the first call; later calls return the cached map whatever
     * factory is passed.
     */
    public Map<String, IUser> getProfiles(MapDeserializer<String, IUser> factory) {
        if (profiles == null)
            profiles = parseProfiles(factory);

        return profiles;
    }

    /**
     * Parsed once with the shared item parser and cached, so later changes to the underlying JSON
     * are not reflected.
     */
    public List<PalEntry> getDynamicData() {
        if (dynamicItems == null)
            dynamicItems = JsonUtils.parseList(readArray("dynamicData"), ITEM_PARSER);

        return dynamicItems;
    }

    public <T extends IUser> Map<String, T> parseProfiles(MapDeserializer<String, T> factory) {
        return JsonUtils.parseObjectMap(readObject("profiles"), factory);
    }

    public boolean hasMore() {
        return getBoolean("hasMore", true);
    }

    public PalsResultState getState() {
        return PalsResultState.fromCode(readInt("state"));
    }

    public SearchParamsRequest getContext() {
        // If building the context throws, the field stays null, null is returned, and the next
        // call tries again.
        if (context == null) {
            try {
                context = new SearchParamsRequest(readString("context"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return context;
    }

}
