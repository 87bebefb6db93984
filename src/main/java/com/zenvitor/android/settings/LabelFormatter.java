/*
 * Serializes an int under a DisplayMode; it is unrelated to TextFormatter despite the same
 * signature.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.DisplayMode;

public interface LabelFormatter {
    public String serialize(int value, DisplayMode displayMode);
}
