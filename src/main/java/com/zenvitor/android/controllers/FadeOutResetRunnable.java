/*
 * When run, sets the owning cell's play icon back to full opacity after the fade cycle ends.
 */
package com.zenvitor.android.controllers;

class FadeOutResetRunnable implements Runnable {
    final FadeOutEndListener listener;

    FadeOutResetRunnable(FadeOutEndListener owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1.0f);
    }
};
