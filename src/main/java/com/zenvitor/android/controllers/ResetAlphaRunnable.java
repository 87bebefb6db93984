/*
 * Restores full opacity on the play button of the phrase item held by a CollapseEndCallback host.
 */
package com.zenvitor.android.controllers;

class ResetAlphaRunnable implements Runnable {
    final CollapseEndCallback host;

    ResetAlphaRunnable(CollapseEndCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.phraseItem.getPlayButton().setAlpha(1);
    }
}
