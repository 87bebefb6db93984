/*
 * Maps navigation sections to integer codes; HOME, the only section, has code 0.
 */
package com.zenvitor.android.ui.activities;

public enum NavigationSection {
    HOME(0);

    private final int code;

    NavigationSection(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
