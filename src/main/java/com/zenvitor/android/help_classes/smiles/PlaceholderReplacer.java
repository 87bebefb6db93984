/*
 * A TextReplacer that ignores its input and returns a colored blank of five underscores.
 */
package com.zenvitor.android.help_classes.smiles;

public class PlaceholderReplacer implements TextReplacer {
    @Override
    public String replace(String text) {
        return "<c0>_____</c>";
    }
}
