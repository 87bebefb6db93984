/*
 * The contract for mapping a matched string to its replacement text.
 */
package com.zenvitor.android.help_classes.smiles;

public interface TextReplacer {
    String replace(String text);
}
