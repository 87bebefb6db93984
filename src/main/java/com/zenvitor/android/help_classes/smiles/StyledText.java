/*
 * Pairs replacement text with an optional span object; the one-argument constructor leaves the
 * span null, which replaceTags leaves unstyled.
 */
package com.zenvitor.android.help_classes.smiles;

public class StyledText {

    public final String text;
    public final Object span;

    public StyledText(String text) {
        this(text, null);
    }

    public StyledText(String text, Object span) {
        this.text = text;
        this.span = span;
    }

}
