/*
 * Scrolls the vocab list to a category position posted from VocabsItemListener, reaching the list
 * through that listener's owner; setSelection jumps first and smoothScrollToPosition then animates
 * toward the same position.
 */
package com.zenvitor.android.adapters;

class VocabsScrollRunnable implements Runnable {
    final VocabsItemListener owner;
    final int position;

    VocabsScrollRunnable(VocabsItemListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.listView.setSelection(position);
        owner.owner.listView.smoothScrollToPosition(position);
    }
}
