/*
 * Text case styles, each with a fixed code from 0 to 3.
 */
package com.zenvitor.android.model;

public enum CaseStyle {
    UPPER(0),
    LOWER(1),
    ORIGINAL(2),
    CAPITALIZE(3);

    public final int code;

    CaseStyle(int code) {
        this.code = code;
    }
}
