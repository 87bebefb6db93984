package com.zenvitor.android.database.tables;

/**
 * Kind of entry in the TProgress index; the value is stored in its type column.
 */
public enum ProgressType {
    WORD(1);

    public final int value;

    ProgressType(int value) {
        this.value = value;
    }
}
