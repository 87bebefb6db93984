/*
 * Holds an HTTP response whose body is a JSON array and turns its elements into ProductInfo
 * objects. The constructor lets the base class keep the code, headers and body, then parses the
 * body into items, so a malformed body fails construction. create() is the public entry point, and
 * parseItems() walks the array through JsonUtils with a JsonResultFactory.
 */
package com.zenvitor.android.network.json;

import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayResponse extends JsonBaseResponse {

    private JSONArray items;

    protected JsonArrayResponse(int httpCode, Map<String, List<String>> headers, byte[] body) throws UnsupportedEncodingException, JSONException {
        super(httpCode, headers, body);
        items = parseJsonArray(body);
    }

    public static JsonArrayResponse create(int httpCode, Map<String, List<String>> headers, byte[] body) throws UnsupportedEncodingException, JSONException {
        return new JsonArrayResponse(httpCode, headers, body);
    }

    public List<ProductInfo> parseItems() {
        return JsonUtils.parseList(items, new JsonResultFactory(this));
    }
}
