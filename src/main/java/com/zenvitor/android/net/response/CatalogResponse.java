/*
 * Parses a response body into a JSON array once, drops the raw bytes, and then offers several
 * views of that same array. These views are CategoryItem lists, Pack lists, BaseItem lists built
 * by the CategoryItem factories, and a map keyed by id. Each getter parses the stored array anew,
 * so repeated calls build new objects.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CatalogResponse extends JsonBaseResponse {
    private final JSONArray items;

    protected CatalogResponse(int code, Map<String, List<String>> headers, byte[] content) throws UnsupportedEncodingException, JSONException {
        super(code, headers, content);
        items = parseJsonArray(content);
        // The body bytes are released because only the parsed array is kept. If parsing throws,
        // construction fails before reaching this line.
        clearBody();
    }

    public static CatalogResponse create(int code, Map<String, List<String>> headers, byte[] content) throws UnsupportedEncodingException, JSONException {
        return new CatalogResponse(code, headers, content);
    }

    public List<CategoryItem> getBasicItems() {
        return JsonUtils.parseList(items, new BasicItemFactory(this));
    }

    public List<Pack> getExtendedItems() {
        return JsonUtils.parseList(items, new ExtendedItemFactory(this));
    }

    public List<BaseItem> getCategoryItems() {
        return JsonUtils.parseList(items, CategoryItem.LEAF_FACTORY);
    }

    public List<BaseItem> getPrimaryItems() {
        return JsonUtils.parseList(items, CategoryItem.ITEM_FACTORY);
    }

    public Map<Integer, BaseItem> getItemMap() throws JSONException {
        return JsonUtils.parseIntegerMap(items, new ItemMapFactory(this));
    }
}
