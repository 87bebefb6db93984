/*
 * Fills a newly created SlotTable before EnumCache makes it visible.
 */
package com.zenvitor.android.model;

public interface Initializer<T extends Enum> {
    void init(SlotTable item);
}
