package com.zenvitor.android.help_classes;

import android.net.Uri;

/**
 * Tells which links the in-app browser keeps and which it hands to another app: web pages
 * (http, https) stay in the view, any other scheme (mailto, tel, market, intent ...) opens
 * outside.
 */
public enum LinkClassifier {
    INSTANCE;

    public enum LinkType {
        OPEN_IN_VIEW,
        OPEN_EXTERNAL
    }

    public LinkType classify(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                ? LinkType.OPEN_IN_VIEW
                : LinkType.OPEN_EXTERNAL;
    }
}
