/*
 * Three slide directions: none, left or right.
 */
package com.zenvitor.android.help_classes;

public enum SlideDirection {
    NONE, LEFT, RIGHT
}
