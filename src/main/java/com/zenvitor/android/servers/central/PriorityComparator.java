/*
 * Orders presenters by ascending version, so lower versions come first; buildSnapshot uses it for
 * passive items.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.chat.ItemPresenter;

import java.util.Comparator;

final class PriorityComparator implements Comparator<ItemPresenter> {

    @Override
    public int compare(ItemPresenter lhs, ItemPresenter rhs) {
        return lhs.getVersion() - rhs.getVersion();
    }

}
