package com.zenvitor.android.spans;

/**
 * What a clicked span carries to its SpanClickListener.
 */
public class ClickSpanInfo {
    public final Object url;

    public ClickSpanInfo(Object url) {
        this.url = url;
    }
}
