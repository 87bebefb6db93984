/*
 * Counter owned by an EntityReader; it starts at the value given to the constructor and changes
 * only through increment.
 */
package com.zenvitor.android.database.tables;

class ReferenceCounter {
    private int count;
    final EntityReader owner;

    ReferenceCounter(EntityReader owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    public void increment() {
        count++;
    }

    public int getCount() {
        return count;
    }
}
