/*
 * Sends an endstream call to the chat primary URL, using the SSL context from HttpCacheInstaller,
 * and parses the reply into a SimpleJsonResponse. Its only parameter is the method name, and
 * setContentType stores "ct" in the inherited json object. Unlike CreateChatRoomRequest it does
 * not override writeBody, so the body handling inherited from JsonBodyRequest applies.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.net.response.SimpleJsonResponse;
import com.zenvitor.android.servers.HttpCacheInstaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class StreamRequest extends JsonBodyRequest {

    private final ChatEndpoints config;

    public StreamRequest(ChatEndpoints config){
        this.config = config;
    }

    protected SimpleJsonResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) throws JSONException {
        return SimpleJsonResponse.parse(statusCode, headers, body);
    }

    @Override
    protected Object parseResponse(int statusCode, Map headers, byte[] body) throws JSONException {
        return buildResponse(statusCode, headers, body);
    }

    @Override
    public String getUrl() {
        return config.getPrimaryUrl();
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The json object is not serialized into the parameters here, unlike in
        // CreateChatRoomRequest.
        params.add(new BasicNameValuePair("method", "endstream"));
        return params;
    }

    @Override
    protected SSLContext getSslContext()
    {
        return HttpCacheInstaller.getSslContext();
    }

    /**
     * Overwrites any "ct" value set earlier.
     */
    public void setContentType(String ct) throws JSONException {
        json.put("ct",	ct);
    }
}
