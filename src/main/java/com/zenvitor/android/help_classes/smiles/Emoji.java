/*
 * A fixed emoji entry: its tag, drawable resource and aliases, plus a unicode string made from a
 * code point, or empty when -1 is given. Its drawable comes from the shared EmojiRegistry.
 */
package com.zenvitor.android.help_classes.smiles;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Emoji {
    private static int DEFAULT_CODEPOINT = -1;

    public final String unicode;
    public final String[] aliases;
    public final String tag;
    public final int resId;
    public Emoji(String tag, int resId, int codePoint, String... aliases) {
        this.aliases = aliases;
        this.tag = tag;
        this.resId = resId;

        if (codePoint != DEFAULT_CODEPOINT)
            unicode = new String(Character.toChars(codePoint));
        else
            unicode = "";
    }

    public Drawable getDrawable(Context context, int size) {
        return EmojiRegistry.instance.getDrawable(context, this, size);
    }
}
