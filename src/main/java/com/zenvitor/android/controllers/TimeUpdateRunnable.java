/*
 * Posted task that writes a formatted time into the holder's message text, but only while its
 * audio player is still playing.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.model.PlaybackState;

class TimeUpdateRunnable implements Runnable {
    final CommentAudioViewHolder owner;
    final int elapsed;
    final int total;

    TimeUpdateRunnable(CommentAudioViewHolder cavh, int i, int j) {
        owner = cavh;
        elapsed = i;
        total = j;
    }

    @Override
    public void run() {
        if (owner.audioPlayer.getState() == PlaybackState.PLAYING) {
            // Formats elapsed minus total; for example, 30000 and 90000 give -60000.
            owner.messageText.setText(AudioMessageController.formatDuration(elapsed - total));
        }
    }
}
