/*
 * Parses the body into a JSON array at construction and drops the raw bytes. When getItems is
 * called, the array is turned into BaseItem objects through CategoryItem.ITEM_FACTORY.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemsResponse extends JsonBaseResponse {
    private final JSONArray items;

    protected ItemsResponse(int code, Map<String, List<String>> headers, byte[] content) throws UnsupportedEncodingException, JSONException {
        super(code, headers, content);
        items = parseJsonArray(content);
        clearBody();
    }

    public static ItemsResponse create(int code, Map<String, List<String>> headers, byte[] content) throws UnsupportedEncodingException, JSONException {
        return new ItemsResponse(code, headers, content);
    }

    /**
     * Builds a new list from the stored array on every call; nothing is cached.
     */
    public List<BaseItem> getItems() {
        return JsonUtils.parseList(items, CategoryItem.ITEM_FACTORY);
    }
}
