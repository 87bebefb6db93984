package com.zenvitor.android.controllers;

/**
 * Restores full opacity on the UI thread after the fade chain ends.
 */
class AudioCellFadeInResetRunnable implements Runnable {

    final AudioCellFadeInEndListener listener;

    AudioCellFadeInResetRunnable(AudioCellFadeInEndListener owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1f);
    }
};
