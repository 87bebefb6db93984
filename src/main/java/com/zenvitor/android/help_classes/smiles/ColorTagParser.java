/*
 * Turns style tags such as "<c4>text</c>" into the enclosed text plus an Android character style.
 * A static table maps each code to a prototype style, built once at class load from the
 * application context's resources. TAG_PATTERN finds the tags, and parse strips the four-character
 * opening and closing markers. styleFor hands out a wrapped copy of the looked-up style.
 */
package com.zenvitor.android.help_classes.smiles;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ColorTagParser implements SpanParser {

    /**
     * Shared prototypes keyed by "<c0>" to "<c8>" and by two named colours; they are never
     * attached directly, only through styleFor.
     */
    private static final Map<String, CharacterStyle> STYLES = new HashMap<String, CharacterStyle>();

    static {
        STYLES.put("<c0>", new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_gray6)));
        STYLES.put("<c1>", new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_red2)));
        STYLES.put("<c2>", new ForegroundColorSpan(Color.BLUE));
        STYLES.put("<c3>", new ForegroundColorSpan(Color.GREEN));
        STYLES.put("<c4>", new StyleSpan(Typeface.BOLD));
        STYLES.put("<c5>", new StyleSpan(Typeface.ITALIC));
        STYLES.put("<c6>", new UnderlineSpan());
        STYLES.put("<c7>", new TextAppearanceSpan(AppUtils.getContext(), R.style.dashedTextAppearance));
        STYLES.put("<c8>", new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_orange1)));

        STYLES.put("foreColorBlue", new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_blue2)));
        STYLES.put("foreColorPink", new ForegroundColorSpan(AppUtils.getContext().getResources().getColor(R.color.lrp_pink1)));
    }

    /**
     * The lazy ".+?" ends each match at the first "</c>", so nested tags are not supported. "(?i)"
     * lets "<C4>" match, but the lookup in STYLES is case-sensitive, so such a tag, like an
     * unlisted "<c9>", gets a null style.
     */
    public static final Pattern TAG_PATTERN = Pattern.compile("(?i)<c\\d>(.+?)</c>");

    /**
     * CharacterStyle.wrap returns a new wrapper each call, so one prototype can be attached at
     * several ranges at once; an unknown code yields null.
     */
    public static CharacterStyle styleFor(String colorCode) {
        CharacterStyle cs = STYLES.get(colorCode);
        return cs != null ? CharacterStyle.wrap(cs) : null;
    }

    public static CharacterStyle boldStyle() {
        return styleFor("<c4>");
    }

    public static CharacterStyle italicStyle() {
        return styleFor("<c5>");
    }

    public static CharacterStyle blueStyle() {
        return styleFor("foreColorBlue");
    }

    public static CharacterStyle pinkStyle() {
        return styleFor("foreColorPink");
    }

    @Override
    public int getPriority() {
        // Group 0 is the whole match, so parse receives the full tag "<c4>hi</c>" rather than just
        // the inner text.
        return 0;
    }

    @Override
    public StyledText parse(String tag) {
        // strip the 4-char opening tag ("<cN>") and the closing "</c>"
        String styleCode = tag.substring(0, 4);
        // Example: "<c4>hi</c>" gives styleCode "<c4>", text substring(4, 6) = "hi", and a bold
        // style.
        return new StyledText(
                tag.substring(4, tag.length() - 4),
                styleFor(styleCode));
    }

}
