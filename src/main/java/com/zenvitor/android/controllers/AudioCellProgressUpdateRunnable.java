package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.model.PlaybackState;

class AudioCellProgressUpdateRunnable implements Runnable {
    final int total;
    final int elapsed;
    final ChatAudioCell owner;

    AudioCellProgressUpdateRunnable(ChatAudioCell owner, int total, int elapsed){
        this.owner = owner;
        this.total = total;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        // Unlike ProgressUpdateRunnable, performClick runs here only while playing.
        if(owner.getModel().getPlayState() == PlaybackState.PLAYING) {
            this.owner.performClick();
            // Shows the remaining time, so total 30 and elapsed 12 format 18.
            this.owner.messageText.setText(AudioMessageController.formatDuration(total - elapsed));
        }
    }
};
