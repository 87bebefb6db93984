/*
 * Preview modes with integer codes; PREVIEW_PROFILE, code 0, is the only one.
 */
package com.zenvitor.android.ui.activities;

public enum PreviewMode {
    PREVIEW_PROFILE(0);

    private final int value;

    PreviewMode(int value) {
        this.value = value;
    }
}
