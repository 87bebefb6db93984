/*
 * Orders help entries by rating descending and breaks ties by sort ascending. For ratings 5 and 3
 * it returns 3 - 5 = -2, so the entry rated 5 comes first.
 */
package com.zenvitor.android.help_classes;

import java.util.Comparator;

final class RatingDescComparator implements Comparator<HelpEntry> {
    public int compareEntries(final HelpEntry h1, final HelpEntry h2) {
        final int cmp = h2.getRating() - h1.getRating();
        return cmp == 0 ? h1.getSort() - h2.getSort() : cmp;
    }

    @Override
    public int compare(HelpEntry helpEntry, HelpEntry helpEntry2) {
        return compareEntries(helpEntry, helpEntry2);
    }
}
