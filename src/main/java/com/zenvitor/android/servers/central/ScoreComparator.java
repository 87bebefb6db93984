/*
 * Orders presenters by descending size, since Long.compare gets its arguments swapped, so the
 * largest comes first.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.chat.ItemPresenter;

import java.util.Comparator;

final class ScoreComparator implements Comparator<ItemPresenter> {

    @Override
    public int compare(ItemPresenter lhs, ItemPresenter rhs) {
        return Long.compare(rhs.getSize(), lhs.getSize());
    }

}
