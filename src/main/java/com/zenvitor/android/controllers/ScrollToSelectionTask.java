/*
 * Deferred task that selects a fixed row in the language panel's list, which scrolls that row into
 * view.
 */
package com.zenvitor.android.controllers;

class ScrollToSelectionTask implements Runnable {
    final NativeLanguagePanel owner;
    final int position;

    ScrollToSelectionTask(NativeLanguagePanel panel, int position) {
        this.owner = panel;
        this.position = position;
    }

    @Override
    public void run() {
        this.owner.getLanguageList().setSelection(this.position);
    }
}
