/*
 * Maps fixed string ids to long and short about-text resource ids, filled once in the static
 * initializer, and turns text into a Spannable with smile spans applied.
 */
package com.zenvitor.android.servers.messages;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutTextProvider {
    private static final Map<String, AboutTextBuilder> aboutTexts = new HashMap<>();

    static {
        // One builder instance serves both "2112" and "10", so both ids resolve to the same long
        // and short resources, and isSpecialId singles out exactly these two.
        AboutTextBuilder mirror = new AboutTextBuilder().setLongResId(R.string.mirror_about_long).setShortResId(R.string.mirror_about_short);
        aboutTexts.put("2112", mirror);
        aboutTexts.put("10", mirror);
        aboutTexts.put("1001", new AboutTextBuilder().setLongResId(R.string.feedback_about_long2).setShortResId(R.string.feedback_about_short));
        aboutTexts.put("1002", new AboutTextBuilder().setLongResId(R.string.hp_guide_about_long).setShortResId(R.string.hp_guide_about_short));
        aboutTexts.put("1000", new AboutTextBuilder().setLongResId(R.string.news_about_long).setShortResId(R.string.news_about_short));
        aboutTexts.put("1911", new AboutTextBuilder().setLongResId(R.string.police_about_long).setShortResId(R.string.police_about_short));
    }

    public static Spannable buildSpannable(CharSequence text) {
        // The text is copied into a mutable SpannableStringBuilder, then SpanUtils gets the smile
        // tag pattern and a fresh SmileParser to add spans to it.
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        SpanUtils.applySpans(result, SmileParser.SMILE_TAG_PATTERN, new SmileParser());
        return result;
    }

    public static boolean isSpecialId(String targetId) {
        // Putting the constant first makes a null id return false instead of throwing.
        return "2112".equals(targetId) || "10".equals(targetId);
    }
}
