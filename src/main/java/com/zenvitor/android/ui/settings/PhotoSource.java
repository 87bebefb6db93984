package com.zenvitor.android.ui.settings;

/**
 * Photo sources enumeration
 */
public enum PhotoSource {
    GALLERY,
    PHOTO
}
