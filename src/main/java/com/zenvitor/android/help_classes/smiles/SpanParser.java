/*
 * The contract for turning a matched string into StyledText, with an integer priority.
 */
package com.zenvitor.android.help_classes.smiles;

public interface SpanParser {
    int getPriority();
    StyledText parse(String text);
}
