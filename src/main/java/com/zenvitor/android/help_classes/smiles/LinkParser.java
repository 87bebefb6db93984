/*
 * A SpanParser for link markup, "[|" text "|]". It strips the delimiters and splits the inner text
 * on colons. With two or more parts it builds a TextSpan that carries the configured listeners,
 * and loads its text through linkHandler when it needs translation or through the shared cache
 * otherwise. A single part becomes plain text with no span.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.lessons.LessonChangeListener;
import com.zenvitor.android.lessons.LessonListener;
import com.zenvitor.android.lessons.TranslationCache;
import com.zenvitor.android.spans.TextSpan;

import java.util.regex.Pattern;

public class LinkParser implements SpanParser {
    public static final Pattern LINK_PATTERN = Pattern.compile("\\[\\|(.+?)\\|\\]");
    private final SpanSpec spec;
    private LessonListener clickListener;
    private LessonChangeListener longClickListener;
    private TranslationCache linkHandler;

    public LinkParser(SpanSpec spec){
        this.spec = spec;
    }

    private TextSpan buildSpan(String[] values){
        // Listeners are read when parse runs, so setters must be called before parsing.
        return new TextSpan(values, spec).setClickListener(clickListener).setLongClickListener(longClickListener);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public LinkParser setClickListener(LessonListener clickListener){
        this.clickListener = clickListener;
        return this;
    }

    public LinkParser setLongClickListener(LessonChangeListener longClickListener){
        this.longClickListener = longClickListener;
        return this;
    }

    /**
     * Must be set before parsing any link that needs translation, because it is used without a
     * null check.
     */
    public LinkParser setLinkHandler(TranslationCache h) {
        linkHandler = h;
        return this;
    }

    @Override
    public StyledText parse(String text) {
        // "[|go:lesson|]" gives the inner text "go:lesson" and the parts ["go", "lesson"].
        String inner = text.substring(2, text.length() - 2);
        String[] values = inner.split(":");

        StyledText styledText;
        if (values.length > 1){
            TextSpan span = buildSpan(values);
            if (span.needsTranslation()){
                linkHandler.load(span, "———");
                // The handler is also kept on the span itself, which the shared-cache case does
                // not do.
                span.setLinkHandler(linkHandler);
            } else
                TranslationCache.shared.load(span, "———");

            styledText = new StyledText(span.getText(), span);
        } else if (values.length == 1)
           styledText = new StyledText(values[0], null);
        else
           styledText = new StyledText("", null);
        return styledText;
    }

}
