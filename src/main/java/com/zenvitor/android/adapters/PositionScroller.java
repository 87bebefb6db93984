/*
 * Runnable that, when run, selects its fixed position in the list view reached through the row
 * listener's owner.
 */
package com.zenvitor.android.adapters;

class PositionScroller implements Runnable {
    final CategorySubItemsRowListener owner;
    final int position;
    PositionScroller(CategorySubItemsRowListener parent, int pos) {
        owner = parent;
        position = pos;
    }
    @Override
    public void run() {
        owner.owner.listView.setSelection(position);
    }
}
