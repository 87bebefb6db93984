/*
 * Builds the GET request for product data. The caller passes in the endpoint settings and may set
 * a product type, and the response body is parsed into a JsonArrayResponse. Device and language
 * parameters come from ParamRequest.
 */
package com.zenvitor.android.net.request;

import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.json.JsonArrayResponse;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProductRequest extends ParamRequest<JsonArrayResponse> {
    /**
     * Supplies the URL, which is read on every getUrl call rather than stored at construction.
     */
    private final ServiceEndpoints settings;

    public ProductRequest(ServiceEndpoints settings) {
        this.settings = settings;
    }

    @Override
    protected JsonArrayResponse createResponse(int code, Map<String, List<String>> headers, byte[] content) throws UnsupportedEncodingException, JSONException {
        return JsonArrayResponse.create(code, headers, content);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * The integer is sent as its decimal text, so 3 becomes productType=3.
     */
    public void setProductType(int value) {
        addParam("productType", String.valueOf(value));
    }

    @Override
    public String getUrl() {
        return settings.getProductUrl();
    }
}
