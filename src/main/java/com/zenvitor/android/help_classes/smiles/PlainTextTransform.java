/*
 * Identity transform: returns the input string unchanged, backing TextTransform.PLAIN.
 */
package com.zenvitor.android.help_classes.smiles;

final class PlainTextTransform extends TextTransform {
    @Override
    public CharSequence transform(String s) {
        return s;
    }
}
