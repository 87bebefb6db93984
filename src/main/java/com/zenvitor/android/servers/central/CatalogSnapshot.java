/*
 * Holds an ordered presenter list and a count; ProductCatalog.buildSnapshot sets the count to the
 * number of active items placed first.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.chat.ItemPresenter;

import java.util.ArrayList;
import java.util.List;

class CatalogSnapshot {

    /**
     * Shared empty state, used initially, after reset and on load failure; ProductCatalog.load
     * treats its empty list as needing a load.
     */
    public static final CatalogSnapshot EMPTY = new CatalogSnapshot(new ArrayList<ItemPresenter>(), 0);
    private final List<ItemPresenter> items;
    private final int count;

    public CatalogSnapshot(List<ItemPresenter> items, int count) {
        this.items = items;
        this.count = count;
    }

    public List<ItemPresenter> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
