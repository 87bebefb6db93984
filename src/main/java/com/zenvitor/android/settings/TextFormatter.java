/*
 * Turns an int into a string according to a DisplayMode.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.DisplayMode;

public interface TextFormatter {
    public String format(int value, DisplayMode displayMode);
}
