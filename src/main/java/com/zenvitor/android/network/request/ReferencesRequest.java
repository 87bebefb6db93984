/*
 * POSTs a JSON body to the vocabulary path and parses the reply into a LabelsResponse. setRefNames
 * fills the body's "RefNames" array. getBody serializes the body as UTF-8 when the base class asks
 * for it, so names must be set before sending. If setRefNames is never called, the body is just
 * {}.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.CatalogEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.LabelsResponse;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferencesRequest extends AuthenticatedRequest {

    private final CatalogEndpoints endpoints;
    private JSONObject body;

    public ReferencesRequest(CatalogEndpoints endpoints) {

        this.body = new JSONObject();
        this.endpoints = endpoints;
    }

    protected LabelsResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body)
    {
        return new LabelsResponse(statusCode, headers, body);
    }

    /**
     * Replaces any earlier list. For example, the names ["a","b"] give the body
     * {"RefNames":["a","b"]}.
     */
    public void setRefNames(Collection<String> value) throws JSONException {
        this.body.put("RefNames", new JSONArray(value));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected Object parseResponse(int statusCode, Map headers, byte[] body) {
        return buildResponse(statusCode, headers, body);
    }

    @Override
    public String getUrl() {
        return endpoints.getVocabPath();
    }

    @Override
    protected List<NameValuePair> getParams() {
        // Returns null because all request data is sent in the body.
        return null;
    }

    @Override
    public byte[] getBody() throws UnsupportedEncodingException {
        return body.toString().getBytes("utf-8");
    }
}
