/*
 * Exposes an RGB int, a RandomMode palette and a copyFrom taking another ColorValue.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.model.RandomMode;

public interface ColorValue {
    public int getRgb();

    public void copyFrom(ColorValue providerBackColor);

    public RandomMode getPalette();
}
