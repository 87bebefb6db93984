/*
 * Fixes the vocabulary list's height in pixels after layout, refreshes its adapter, then
 * unregisters the layout listener.
 */
package com.zenvitor.android.controllers;

import android.view.ViewGroup;

class ListHeightRunnable implements Runnable {
    final VocabListController owner;

    ListHeightRunnable(VocabListController vlc) {
        owner = vlc;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = owner.listView.getLayoutParams();

        // Clamps the height up to the minimum, or else pins the layout height to the measured one.
        // For example, with a minimum of 800, a measured 600 sets 800 and a measured 900 sets 900.
        if (owner.listView.getHeight() < VocabListController.listMinHeight) {
            params.height = VocabListController.listMinHeight;
            owner.listView.requestLayout();
        } else if (params.height != owner.listView.getHeight()) {
            params.height = owner.listView.getHeight();
            owner.listView.requestLayout();
        }
        owner.adapter.notifyDataSetChanged();
        // Unregistering stops the requestLayout calls above from triggering onGlobalLayout and
        // posting this task again.
        owner.listView.getViewTreeObserver().removeOnGlobalLayoutListener(owner);
    }
}
