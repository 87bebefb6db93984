/*
 * Runnable that, when run, asks the owning ChatInputController to call adjustForKeyboard.
 */
package com.zenvitor.android.controllers;

class DelayedRefreshRunnable implements Runnable {
    final ChatInputController owner;

    DelayedRefreshRunnable(ChatInputController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.adjustForKeyboard();
    }
}
