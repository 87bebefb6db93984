/*
 * Posted task that restores the play button of the owner's section to full opacity.
 */
package com.zenvitor.android.controllers;

class AlphaRunnable implements Runnable {
    final ExpandCallback owner;

    AlphaRunnable(ExpandCallback ec) {
        owner = ec;
    }

    @Override
    public void run() {
        owner.section.playButton.setAlpha(1f);
    }
}
