/*
 * Collects query parameters for GET requests as an ordered list of name/value pairs. The setters
 * and subclasses append to it through addParam, and getParams hands that same list to the
 * ApiRequest base.
 */
package com.zenvitor.android.net.request;

import com.zenvitor.android.network.HttpMethod;
import com.zenvitor.android.network.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

abstract public class ParamRequest<T> extends ApiRequest<T> {

    private List<NameValuePair> params = new ArrayList<NameValuePair>();

    public void setDevice(int val) {
        addParam("device", String.valueOf(val));
    }

    public void setLanguage(String language) {
        addParam("language", language);
    }

    /**
     * Appends rather than replaces, so calling setLanguage twice leaves two "language" pairs in
     * the list.
     */
    protected void addParam(String name, String val) {
        params.add(new BasicNameValuePair(name, val));
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected List<NameValuePair> getParams() {
        return params;
    }
}
