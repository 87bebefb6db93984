/*
 * An Emoticon with no code point, so its unicode is its first alias, or empty.
 */
package com.zenvitor.android.help_classes.smiles;

public class SimpleEmoticon extends Emoticon {
    public SimpleEmoticon(String tag, int resId, String... aliases) {
        super(tag, resId, -1, aliases);
    }
}
