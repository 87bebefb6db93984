/*
 * Ordering modes RANDOM, BY_ORDER and RESERVE, with ordinals only.
 */
package com.zenvitor.android.model;

public enum OrderMode {
    RANDOM,
    BY_ORDER,
    RESERVE
}
