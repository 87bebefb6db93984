/*
 * Three-valued enum, NONE plus two link kinds; TypedItem.getKind returns it.
 */
package com.zenvitor.android.settings;

public enum LinkType {
    NONE,
    LINK_PRESET_PROFILE,
    LINK_TITLE
}
