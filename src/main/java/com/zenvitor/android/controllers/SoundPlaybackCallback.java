/*
 * Bridges SoundPlayer events to NotificationSoundControl by posting icon updates through the play
 * button. View.post makes the view changes run on the UI thread, whatever thread reports the
 * event.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.SoundListener;

class SoundPlaybackCallback implements SoundListener {
    final NotificationSoundControl owner;

    SoundPlaybackCallback(NotificationSoundControl owner) {
        this.owner = owner;
    }

    @Override
    public void onStopped() {
        owner.playButton.post(new ResetPlayIconRunnable(this));
    }

    @Override
    public void onPrepared() {
        owner.playButton.post(new ShowStopIconRunnable(this));
    }
}
