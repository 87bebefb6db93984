/*
 * Describes a fixed address as a Request that sends no parameters, needs no authorization, reports
 * a timeout of 8000 and does nothing with any response; GOOGLE and BAIDU are shared instances of
 * it.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.net.response.CompatibilityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Endpoint implements Request {
    public static final Endpoint GOOGLE = new Endpoint("https://www.google.com");
    public static final Endpoint BAIDU = new Endpoint("http://baidu.com");

    private final String url;

    public Endpoint(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Left empty, so running an Endpoint through RequestAttempt only shows whether a successful
     * response came back.
     */
    @Override
    public void handleResponse(CompatibilityResponse response) {
    }

    @Override
    public List<NameValuePair> getParams() {
        // A new empty list on each call, so a caller that adds to it does not change later
        // results.
        return new ArrayList<NameValuePair>();
    }

    @Override
    public int getTimeout() {
        return 8000;
    }

    @Override
    public boolean isAuthRequired() {
        return false;
    }
}
