/*
 * When run, restores the owning cell's play icon to full opacity, undoing any partial fade.
 */
package com.zenvitor.android.controllers;

class FadeInResetRunnable implements Runnable {

    final FadeInEndListener listener;

    FadeInResetRunnable(FadeInEndListener owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1f);
    }
};
