/*
 * Posted through the play button when playback stops. It shows the play icon again and sets the
 * button's tag to false, so the next tap starts playback.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

class ResetPlayIconRunnable implements Runnable {
    final SoundPlaybackCallback owner;

    ResetPlayIconRunnable(SoundPlaybackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.playButton.setImageBitmap(ImageUtils
                .loadResourceBitmap(R.drawable.ic_chat_play));
        owner.owner.playButton.setTag(false);
    }
}
