/*
 * Two orientation constants: ordinal 0 is HPRIZONTAL and ordinal 1 is VERTICAL.
 */
package com.zenvitor.android.model;

public enum Orientation {
	HPRIZONTAL,
    VERTICAL
}
