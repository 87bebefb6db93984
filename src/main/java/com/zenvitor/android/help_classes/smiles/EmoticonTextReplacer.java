/*
 * A shared TextReplacer that converts text for display through SmileyCatalog, passing the
 * catalog's unknownSmiley as the fallback.
 */
package com.zenvitor.android.help_classes.smiles;

public class EmoticonTextReplacer implements TextReplacer {
    public static final EmoticonTextReplacer instance = new EmoticonTextReplacer();

    @Override
    public String replace(String text) {
        return SmileyCatalog.INSTANCE.toDisplayText(text, SmileyCatalog.INSTANCE.unknownSmiley);
    }
}
