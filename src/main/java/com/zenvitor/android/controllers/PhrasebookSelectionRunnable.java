/*
 * Selects the stored position in the controller's language list. It is posted so it runs after
 * showLanguageDialog returns.
 */
package com.zenvitor.android.controllers;

class PhrasebookSelectionRunnable implements Runnable {
    final PhrasebookListController owner;
    final int position;

    PhrasebookSelectionRunnable(PhrasebookListController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.getLanguageList().setSelection(position);
    }
}
