package com.zenvitor.android.controllers;

/**
 * Restores the play icon to full opacity once the fade chain ends.
 */
class AudioCellFadeOutResetRunnable implements Runnable {
    final AudioCellFadeOutEndListener listener;

    AudioCellFadeOutResetRunnable(AudioCellFadeOutEndListener owner) {
        this.listener = owner;
    }
    @Override
    public void run() {
        this.listener.owner.playImage.setAlpha(1.0f);
    }
};
