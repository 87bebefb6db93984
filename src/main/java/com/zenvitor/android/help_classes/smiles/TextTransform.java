/*
 * Abstract string-to-CharSequence conversion; PLAIN returns its input unchanged.
 */
package com.zenvitor.android.help_classes.smiles;

public abstract class TextTransform {
    public abstract CharSequence transform(String s);

    public static final TextTransform PLAIN = new PlainTextTransform();
}
