package com.zenvitor.android.spans;

import android.text.style.URLSpan;

/**
 * An e-mail address found in message text; a click opens a mail composer for it.
 */
public class EmailSpan extends URLSpan {

    public EmailSpan(String address) {
        super("mailto:" + address);
    }
}
