/*
 * A SpanParser that keeps the text unchanged and attaches a UriSpan built from that same text.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.spans.UriSpan;

public class UrlSpanParser implements SpanParser {
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public StyledText parse(String text) {
        return new StyledText(text, new UriSpan(text));
    }
}
