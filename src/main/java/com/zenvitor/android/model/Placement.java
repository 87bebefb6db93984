/*
 * Placements NONE, TOP and BOTTOM, with ordinals only.
 */
package com.zenvitor.android.model;

public enum Placement {
    NONE,
    TOP,
    BOTTOM
}
