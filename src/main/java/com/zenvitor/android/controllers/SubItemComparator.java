/*
 * Orders phrasebook sub-items by the natural order of their keys, as compareTo defines it. It
 * serves as the control's itemComparator.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.phrases.BaseItem;

import java.util.Comparator;

class SubItemComparator implements Comparator<BaseItem> {
    final PhrasebookInputControl owner;

    SubItemComparator(PhrasebookInputControl owner) {
        this.owner = owner;
    }

    public int compareByName(BaseItem left, BaseItem right) {
        return left.getKey().compareTo(right.getKey());
    }

    @Override
    public int compare(BaseItem item1, BaseItem item2) {
        // compare defers entirely to compareByName, so items with equal keys compare as 0.
        return compareByName(item1, item2);
    }
}
