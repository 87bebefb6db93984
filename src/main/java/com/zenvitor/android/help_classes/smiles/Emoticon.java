/*
 * Like Emoji, except that with no code point (-1) its unicode falls back to the first alias, or to
 * empty when there are no aliases. Its drawable comes from SmileyCatalog.
 */
package com.zenvitor.android.help_classes.smiles;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Emoticon {
    private static int DEFAULT_CODEPOINT = -1;

    public final String unicode;
    public final String[] aliases;
    public final String tag;
    public final int resId;
    public Emoticon(String tag, int resId, int codePoint, String... aliases) {
        this.aliases = aliases;
        this.tag = tag;
        this.resId = resId;

        if (codePoint != DEFAULT_CODEPOINT)
            unicode = new String(Character.toChars(codePoint));
        else
        if (aliases.length > 0)
            unicode = aliases[0];
        else
            unicode = "";
    }

    public Drawable getDrawable(Context context, int size) {
        return SmileyCatalog.INSTANCE.getDrawable(context, this, size);
    }
}
