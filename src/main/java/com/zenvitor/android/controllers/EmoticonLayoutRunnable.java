/*
 * Refits the emoticon pager to its current size. It passes the pager's width and height to the
 * adapter, reattaches the adapter so its pages are rebuilt, then redraws the dots. The regular
 * dots start at index 1 when the adapter has an extra page.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class EmoticonLayoutRunnable implements Runnable {
    final EmoticonLayoutListener layoutListener;

    EmoticonLayoutRunnable(EmoticonLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        layoutListener.owner.pager.setVisibility(View.INVISIBLE);
        layoutListener.owner.getAdapter().setSize(layoutListener.owner.pager.getWidth(), layoutListener.owner.pager.getHeight());
        layoutListener.owner.pager.setAdapter(layoutListener.owner.getAdapter());
        layoutListener.owner.pager.setVisibility(View.VISIBLE);
        layoutListener.owner.updateDots(layoutListener.owner.pager.getCurrentItem(), layoutListener.owner.getAdapter().hasExtra() ? 1
                : 0);
    }
}
