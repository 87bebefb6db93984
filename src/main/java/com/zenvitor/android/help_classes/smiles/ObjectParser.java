/*
 * The contract for turning a matched string into a span object, or null, with an integer priority.
 */
package com.zenvitor.android.help_classes.smiles;

public interface ObjectParser {
    int getPriority();
    Object parse(String text);
}
