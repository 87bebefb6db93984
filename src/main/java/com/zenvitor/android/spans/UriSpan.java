package com.zenvitor.android.spans;

import android.text.style.URLSpan;

/**
 * A link found in message text; a click opens it. Text without a scheme is opened as http.
 */
public class UriSpan extends URLSpan {

    public UriSpan(String url) {
        super(url.contains("://") ? url : "http://" + url);
    }
}
