/*
 * Posted once the sound is prepared. It swaps the play button to the stop icon and sets its tag to
 * true, so the next tap stops playback instead.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

class ShowStopIconRunnable implements Runnable {
    final SoundPlaybackCallback owner;

    ShowStopIconRunnable(SoundPlaybackCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.playButton.setImageBitmap(ImageUtils
                .loadResourceBitmap(R.drawable.ic_free_chat_stop));
        owner.owner.playButton.setTag(true);
    }
}
