/*
 * Item kinds with fixed integer codes 0, 1 and 2, read back through getValue.
 */
package com.zenvitor.android.phrases;

public enum ItemType {
    CATEGORY(0),
    PHRASE(1),
    SYSTEM(2);

    private final int value;

    ItemType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
