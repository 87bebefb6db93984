/*
 * Applies regex matches to text in three ways. replaceTags builds a new spannable in which each
 * match becomes the parser's text with an optional span. replaceAll substitutes plain strings
 * through a TextReplacer. applySpans keeps the text and attaches spans over the matched ranges. In
 * the two span methods, the parser's getPriority chooses the regex group that is passed to parse.
 */
package com.zenvitor.android.help_classes.smiles;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    public static SpannableStringBuilder replaceTags(Spannable intext, Pattern pattern, SpanParser parser) {
        // Exclusive-exclusive flags keep text inserted at a span's edges outside the span.
        return replaceTags(intext, pattern, parser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static SpannableStringBuilder replaceTags(Spannable intext, Pattern pattern, SpanParser parser, int flags) {
        Matcher m = pattern.matcher(intext);

        SpannableStringBuilder out = new SpannableStringBuilder();

        int lastValidIndex = 0;

        while(m.find()) {
            int p = m.start();
            // Copies the unmatched gap before this match; the guard skips the gap when two matches
            // are adjacent.
            if (p > lastValidIndex)
                out.append(intext, lastValidIndex, p);

            lastValidIndex = m.end();

            // A group that took no part in the match yields null here.
            String tag = m.group(parser.getPriority());
            StyledText subText = parser.parse(tag);
            // A null result drops the match entirely, so it disappears from the output. The span
            // starts at the output length, not the input offset, because earlier replacements
            // change lengths.
            if (subText != null) {
                p = out.length();
                out.append(subText.text);
                if (subText.span != null)
                    out.setSpan(subText.span, p, p + subText.text.length(),
                            flags);
            }
        }

        // Copies the tail after the last match, or the whole input when nothing matched.
        out.append(intext, lastValidIndex, intext.length());

        return out;
    }

    public static String replaceAll(Pattern pattern, String text, TextReplacer replacer) {
        // Null or empty text is returned as is; the replacer receives the whole match text.
        if(!TextUtils.isEmpty(text)) {
            StringBuilder sb = new StringBuilder();
            Matcher m = pattern.matcher(text);

            int lastValidIndex = 0;

            while(m.find()) {
                int p = m.start();
                for (int i = lastValidIndex; i < p; i++) {
                    sb.append(text.charAt(i));
                }

                lastValidIndex = m.end();
                String result = replacer.replace(m.group());
                sb.append(result);
            }

            text = sb.append(text.subSequence(lastValidIndex, text.length())).toString();
        }
        return text;
    }

    public static void applySpans(Spannable spannable, Pattern pattern, ObjectParser parser) {
        applySpans(spannable, pattern, parser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Mutates the given spannable in place without changing its text; a null parse result leaves
     * that range unstyled.
     */
    public static void applySpans(Spannable spannable, Pattern pattern, ObjectParser parser, int flags) {
        Matcher matcher = pattern.matcher(spannable);

        while(matcher.find()) {
            String tag = matcher.group(parser.getPriority());
            Object span = parser.parse(tag);
            if (span != null)
                spannable.setSpan(span, matcher.start(), matcher.end(), flags);
        }
    }

}
