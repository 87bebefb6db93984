/*
 * Turns delimited markup into a "<c0>...</c>" colored tag around the text of a TextSpan built from
 * the colon-separated parts. The text is loaded through the given cache when it needs translation,
 * or the shared cache otherwise.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.lessons.TranslationCache;
import com.zenvitor.android.spans.TextSpan;

public class ColoredTextReplacer implements TextReplacer {
    private final SpanSpec spec;
    private final TranslationCache handler;
    public ColoredTextReplacer(SpanSpec spec, TranslationCache handler) {
        this.spec = spec;
        this.handler = handler;
    }

    @Override
    public String replace(String text) {
        // Strips two characters from each end, so "[|a:b|]" gives "a:b"; input shorter than four
        // characters throws.
        String inner = text.substring(2, text.length() - 2);
        String[] values = inner.split(":");

        final String body;
        // String.split drops trailing empty parts, so an inner text of only colons, such as "::",
        // gives no parts and an empty body.
        if (values.length > 0) {
            TextSpan textSpan = new TextSpan(values, spec);
            if (textSpan.needsTranslation()) {
                // With a null handler, text that needs translation is left unloaded.
                if (handler != null)
                    handler.loadCached(textSpan, "———");
            } else
                TranslationCache.shared.load(textSpan, "———");
            body = String.format("<c0>%s</c>", textSpan.getText());
        } else
            body = "";

        return body;
    }
}
