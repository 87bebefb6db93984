/*
 * A SpanParser that wraps the given text in a MentionSpan with a fixed color and a Refreshable
 * callback; BRACE_PATTERN matches the shortest text between a pair of braces.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.lessons.Refreshable;
import com.zenvitor.android.spans.MentionSpan;

import java.util.regex.Pattern;

public class BraceSpanParser implements SpanParser {

    /**
     * Read once when the class loads, so the AppUtils context must be ready before the class is
     * first used.
     */
    private static final int color = AppUtils.getContext().getResources().getColor(R.color.lrp_blue2);
    private Refreshable callback;

    public static final Pattern BRACE_PATTERN = Pattern.compile("\\{(.*?)\\}");

    public BraceSpanParser(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public int getPriority() {
        // Returns 1, while the other parsers in this package return 0.
        return 1;
    }

    @Override
    public StyledText parse(String text) {
        return new StyledText(text, new MentionSpan(color, callback));
    }
}
