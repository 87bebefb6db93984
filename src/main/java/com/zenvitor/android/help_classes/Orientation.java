/*
 * Device orientations tracked by OrientationTracker, with NONE as the starting value before any
 * reading is accepted.
 */
package com.zenvitor.android.help_classes;

public enum Orientation {
    NONE, PORTRAIT, PORTRAIT_UPSIDE, LANDSCAPE_LEFT, LANDSCAPE_RIGHT;
}
