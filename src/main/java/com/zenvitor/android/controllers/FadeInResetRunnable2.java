package com.zenvitor.android.controllers;

/**
 * Restores full opacity on the UI thread after the fade chain ends.
 */
class FadeInResetRunnable2 implements Runnable {

    final FadeInEndListener2 listener;

    FadeInResetRunnable2(FadeInEndListener2 owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1f);
    }
};
