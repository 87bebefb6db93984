/*
 * An ObjectParser that maps a smiley alias to a DrawableImageSpan from SmileyCatalog, and uses the
 * catalog's unknownSmiley when the text is not found. getPattern builds a single regex that
 * matches any catalog alias, quoted and ordered longest first, and keeps it for all later calls.
 * SMILE_TAG_PATTERN separately matches "<S#" plus three digits in either case.
 */
package com.zenvitor.android.help_classes.smiles;

import android.text.style.ImageSpan;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.spans.DrawableImageSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class SmileParser implements ObjectParser {
    /**
     * Built on the first getPattern call and never rebuilt, so aliases added to the catalog later
     * are not matched.
     */
    private static Pattern cachedPattern;
    public static final Pattern SMILE_TAG_PATTERN = Pattern.compile("\\<S\\#\\d{3}\\>", Pattern.CASE_INSENSITIVE);

    private final int imageSize;

    public SmileParser(){
        // getDimensionPixelSize rounds, and a nonzero size never becomes 0.
        this(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_18));
    }

    public SmileParser(int imageSize){
        this.imageSize = imageSize;
    }

    private ImageSpan createSpan(Emoticon emoticon, int imageSize){
        return new DrawableImageSpan(emoticon.getDrawable(AppUtils.getContext(), imageSize));
    }

    public static synchronized Pattern getPattern() {
        if (cachedPattern == null) {
            StringBuilder pad = new StringBuilder();
            List<String> sorted = new ArrayList<>();
            for (Emoticon obj : SmileyCatalog.INSTANCE.smileys) {
                String[] array = obj.aliases;
                for (String alias : array) {
                    sorted.add(alias);
                }
            }
            // Longest first, so an alias that extends a shorter one is tried before it.
            Collections.sort(sorted, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Compares by length only; Collections.sort is stable, so aliases of equal
                    // length keep the order in which they were collected.
                    return b.length() - a.length();
                }
            });
            for (String alias : sorted) {
                // Aliases ":)" and ":-)" give "\Q:-)\E|\Q:)\E|" before the trailing bar is
                // removed.
                pad.append(Pattern.quote(alias)).append("|");
            }
            // Removes the last "|"; with no aliases the builder is empty and delete(-1, 0) throws,
            // so the catalog must hold at least one alias.
            pad.delete(pad.length() - 1, pad.length());
            cachedPattern = Pattern.compile(pad.toString());
        }

        return cachedPattern;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public Object parse(String value) {
        Object span = null;
        Emoticon tag = SmileyCatalog.INSTANCE.findOrDefault(value, SmileyCatalog.INSTANCE.unknownSmiley);
        // Null here only if findOrDefault returns null even with a fallback given.
        if (tag != null)
            span = createSpan(tag, imageSize);
        return span;
    }

}
