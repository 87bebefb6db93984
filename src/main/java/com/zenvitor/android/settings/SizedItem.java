/*
 * Pairs an int size with a GameMode style.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.GameMode;

public interface SizedItem {
    public int getSize();

    public GameMode getStyle();
}
