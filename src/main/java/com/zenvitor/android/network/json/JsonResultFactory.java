/*
 * Deserializer that JsonArrayResponse.parseItems uses: parseItem ignores the key and wraps each
 * JSON object in a new ProductInfoImpl, and getItems returns a new empty list on every call.
 */
package com.zenvitor.android.network.json;

import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.store.product.ProductInfoImpl;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class JsonResultFactory implements ItemDeserializer{

    final JsonArrayResponse owner;

    JsonResultFactory(JsonArrayResponse owner) {
        this.owner = owner;
    }

    public ProductInfo createItem(String key, JSONObject jObject) {
        return new ProductInfoImpl(jObject);
    }

    @Override
    public Object parseItem(String key, JSONObject jObject) {
        return createItem(key, jObject);
    }

    @Override
    public List<ProductInfo> getItems() {
        return new ArrayList<ProductInfo>();
    }
}
