/*
 * A TextReplacer that returns SmileyCatalog's description for the given text.
 */
package com.zenvitor.android.help_classes.smiles;

public class EmoticonReplacer implements TextReplacer {
    @Override
    public String replace(String text) {
        return SmileyCatalog.INSTANCE.getDescription(text);
    }
}
