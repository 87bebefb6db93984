/*
 * Kinds of font source, from NONE to FONT_ID, with ordinals only.
 */
package com.zenvitor.android.model;

public enum FontSource {
    NONE,
    FONT,
    PRIVATE_FONT,
    FONT_ID
}
