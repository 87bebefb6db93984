/*
 * Declares two constants, GALLERY and PHOTO, with no fields or behavior.
 */
package com.zenvitor.android.ui.settings;

public enum ImageSource {

    GALLERY,
    PHOTO,
}
