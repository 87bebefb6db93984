/*
 * The contract a network call fills: its URL, parameters, timeout, authorization flag and how it
 * handles a response.
 */
package com.zenvitor.android.help_classes.network;

import com.zenvitor.android.net.response.CompatibilityResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public interface Request {
    String getUrl();

    void handleResponse(CompatibilityResponse response);

    List<NameValuePair> getParams();

    int getTimeout();

    boolean isAuthRequired();
}
