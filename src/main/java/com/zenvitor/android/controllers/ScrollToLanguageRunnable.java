/*
 * Moves the language list to a stored position when run. The editor posts it so the scroll happens
 * after the dialog is built.
 */
package com.zenvitor.android.controllers;

class ScrollToLanguageRunnable implements Runnable {
    final LanguageEditorController owner;
    final int position;

    ScrollToLanguageRunnable(LanguageEditorController owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.getLanguageList().setSelection(position);
    }
}
