/*
 * Orders countries ascending by sort key: keys 2 and 5 give 2 - 5 = -3, so the first sorts
 * earlier, and equal keys give zero.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.Comparator;

class CountryOrderComparator implements Comparator<ServerInfo> {
    final CountryLoader loader;

    CountryOrderComparator(CountryLoader loader) {
        this.loader = loader;
    }

    public int compareByOrder(ServerInfo item1, ServerInfo item2) {
        return (item1.getSortKey() - item2.getSortKey());
    }

    @Override
    public int compare(ServerInfo item1, ServerInfo item2) {
        return compareByOrder(item1, item2);
    }
}
