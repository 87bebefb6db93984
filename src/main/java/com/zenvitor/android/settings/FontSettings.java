/*
 * Font description: face name, float size, int color and style, plus copyFrom.
 */
package com.zenvitor.android.settings;

public interface FontSettings {
    public String getFaceName();

    public void copyFrom(FontSettings source);

    public float getSize();

    public int getColor();

    public int getStyle();
}
