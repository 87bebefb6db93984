/*
 * Fixed-size array of values indexed by enum ordinal; a key whose ordinal is at or beyond the size
 * makes the array access throw.
 */
package com.zenvitor.android.model;

public class SlotTable {
    public SlotTable(EnumCache owner, int count) {
        this.owner = owner;
        this.values = new Object[count];
    }

    final Object getValue(Enum key)
    {
        return this.values[key.ordinal()];
    }

    public void setValue(Enum key, Object value)
    {
        this.values[key.ordinal()] = value;
    }

    public final Object[] values;
    final EnumCache owner;
}
