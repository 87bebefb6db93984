/*
 * Orders help entries by sort ascending. Sort 2 against sort 7 gives -5, so the entry with 2 comes
 * first.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

final class SortComparator implements Comparator<HelpEntry> {
    public int compareSort(final HelpEntry h1, final HelpEntry h2) {
        return h1.getSort() - h2.getSort();
    }

    @Override
    public int compare(HelpEntry helpItem, HelpEntry helpItem2) {
        return compareSort(helpItem, helpItem2);
    }
}
