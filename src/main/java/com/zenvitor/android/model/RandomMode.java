/*
 * Five random-mode constants, defined only by name and ordinal order.
 */
package com.zenvitor.android.model;

public enum RandomMode {
    RANDOM_ONCE,
    RANDOM,
    CUSTOM,
    MIXED,
    RANDOM_PART
}
