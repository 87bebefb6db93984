/*
 * Relative positions BELOW and ABOVE, with ordinals 0 and 1.
 */
package com.zenvitor.android.model;

public enum RelativePosition {
    BELOW,
    ABOVE
}
