/*
 * Builds a createchatroom call against the chat main URL and parses the reply into a
 * ContactInfoResponse. Setters fill the inherited json object under short keys, and getParams
 * serializes that object into one "params" value next to "method". Every setter must therefore be
 * called before the parameters are read. writeBody is overridden to send nothing, and the SSL
 * context comes from HttpCacheInstaller.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.ContactInfoResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;
import com.zenvitor.android.servers.messages.ChatSettings;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class CreateChatRoomRequest extends JsonBodyRequest {

    private final ChatEndpoints config;

    public CreateChatRoomRequest(ChatEndpoints config){
        this.config = config;
    }

    protected ContactInfoResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
        return ContactInfoResponse.parse(statusCode, headers, body);
    }

    /**
     * Left empty so that no body is written; the json data reaches the server only through
     * getParams.
     */
    @Override
    protected void writeBody(HttpURLConnection connection) {
    }

    @Override
    protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
        return buildResponse(statusCode, headers, body);
    }

    @Override
    public String getUrl() {
        return config.getMainUrl();
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("method",  "createchatroom"));
        // json.toString() is taken at call time. For example, after setType(2) and
        // setLanguage("en") the value holds "tp":2 and "lng":"en".
        params.add(new BasicNameValuePair("params",        json.toString()));
        return params;
    }

    @Override
    protected SSLContext getSslContext()
    {
        return HttpCacheInstaller.getSslContext();
    }

    /**
     * Each setter uses JSONObject.put, so calling it again replaces the earlier value stored under
     * the same key.
     */
    public void setType(int tp) throws JSONException {
        json.put("tp",	tp);
    }

    public void setSubType(String tp2) throws JSONException {
        json.put("tp2",	tp2);
    }

    public void setPage(int p) throws JSONException {
        json.put("p",	p);
    }

    /**
     * data must not be null; the result of its toJObject() is stored as a nested object under
     * "data".
     */
    public void setData(ChatSettings data) throws JSONException {
        json.put("data",	data.toJObject());
    }

    /**
     * The collection is copied into a JSONArray under "us" at call time, so later changes to the
     * collection are not included.
     */
    public void setUsers(Collection<String> us) throws JSONException {
        json.put("us",	new JSONArray(us));
    }

    public void setLanguage(String lng) throws JSONException {
        json.put("lng",	lng);
    }

    public void setContentType(String ct) throws JSONException {
        json.put("ct",	ct);
    }
}
