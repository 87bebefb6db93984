/*
 * Sends a GET with an optional email query parameter to the URL from getChangePasswordUrl and
 * wraps the reply in an EmptyResponse. It extends ApiRequest directly and adds only a DeviceID
 * header. It writes no body and declares no content type.
 */
package com.zenvitor.android.network.request;

import android.text.TextUtils;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.config.ServiceEndpoints;
import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.net.response.EmptyResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoRequest extends ApiRequest {

    private final ServiceEndpoints config;
    private String email;

    public UserInfoRequest(ServiceEndpoints config, String email) {
        this.email = email;
        this.config = config;
    }

    protected EmptyResponse buildResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        return EmptyResponse.parse(statusCode, headers, body);
    }

    /**
     * Left empty because a GET carries no body.
     */
    @Override
    protected void writeBody(HttpURLConnection connection) {
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected Object parseResponse(int statusCode, Map headers, byte[] body) {
        return buildResponse(statusCode, headers, body);
    }

    @Override
    public String getUrl() {
        return config.getChangePasswordUrl();
    }

    @Override
    protected List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        // A null or empty email means the request goes out with no parameters.
        if (!TextUtils.isEmpty(email))
            params.add(new BasicNameValuePair("email", email));
        return params;
    }

    @Override
    protected String getContentType() {
        return null;
    }

    @Override
    public List<NameValuePair> getHeaders() {
        // Adds to the list returned by ApiRequest.getHeaders, so that list must be mutable; no
        // Authorization header is added here.
        List<NameValuePair> headers = super.getHeaders();
        headers.add(new BasicNameValuePair("DeviceID", DeviceInfo.getAndroidId()));
        return headers;
    }

}
