/*
 * Like LinkParser but without listeners. With two or more colon parts, the TextSpan's loaded text
 * is returned with bold styling, and the TextSpan is not attached. Loading uses the optional
 * handler when translation is needed, or the shared cache otherwise.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.lessons.TranslationCache;
import com.zenvitor.android.spans.TextSpan;

public class SimpleLinkParser implements SpanParser {
    private final SpanSpec spec;
    private final TranslationCache handler;

    public SimpleLinkParser(SpanSpec spec, TranslationCache handler) {
        this.spec = spec;
        this.handler = handler;
    }


    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public StyledText parse(String text) {
        // Needs at least four characters; "[|a:b|]" gives "a:b".
        String inner = text.substring(2, text.length() - 2);
        String[] values = inner.split(":");

        StyledText styledText;
        if (values.length > 1) {
            TextSpan span = new TextSpan(values, spec);
            if (span.needsTranslation()) {
                if (handler != null)
                    handler.load(span, "———");
            } else
                TranslationCache.shared.load(span, "———");

            styledText = new StyledText(span.getText(), ColorTagParser.boldStyle());
        } else if (values.length == 1)
            styledText = new StyledText(values[0], null);
        else
            styledText = new StyledText("");
        return styledText;
    }

}
