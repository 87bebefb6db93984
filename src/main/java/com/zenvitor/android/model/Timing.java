/*
 * Timings BEFORE and AFTER, with ordinals 0 and 1.
 */
package com.zenvitor.android.model;

public enum Timing {
    BEFORE,
    AFTER
}
