/*
 * Item-count choices whose ordinals differ from the counts named, so FOUR has ordinal 3.
 */
package com.zenvitor.android.model;

public enum ItemCount {
    NONE,
    AUTO,
    TWO,
    FOUR,
    SIX,
    EIGHT,
    NINE
}
