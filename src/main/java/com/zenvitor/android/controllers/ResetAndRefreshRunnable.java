/*
 * Runs on the UI thread after the input timer fires. It forgets the finished timer and calls
 * resetHeightOffset on the ChatInputController.
 */
package com.zenvitor.android.controllers;

class ResetAndRefreshRunnable implements Runnable {
    final PostingTimerTask owner;

    ResetAndRefreshRunnable(PostingTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // timer is cleared before the reset, so the controller sees no pending timer from then on.
        this.owner.owner.timer = null;
        this.owner.owner.resetHeightOffset();
    }
}
