/*
 * Sort orders RANDOM, ASCEND and DESCEND, with ordinals only.
 */
package com.zenvitor.android.model;

public enum SortOrder {
    RANDOM,
    ASCEND,
    DESCEND
}
