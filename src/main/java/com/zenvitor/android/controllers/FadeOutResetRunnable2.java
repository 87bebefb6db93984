package com.zenvitor.android.controllers;

/**
 * Restores the play icon to full opacity once the fade chain ends.
 */
class FadeOutResetRunnable2 implements Runnable {
    final FadeOutEndListener2 listener;

    FadeOutResetRunnable2(FadeOutEndListener2 owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1.0f);
    }
};
