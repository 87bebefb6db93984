/*
 * A SpanParser that keeps the text unchanged and attaches an EmailSpan built from that same text.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.spans.EmailSpan;

public class EmailParser implements SpanParser {
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public StyledText parse(String text) {
        return new StyledText(text, new EmailSpan(text));
    }
}
