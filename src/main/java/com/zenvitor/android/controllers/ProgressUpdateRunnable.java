/*
 * Posted by ChatMessageCell.onTimeChanged. It calls performClick, then shows the remaining time
 * only while the model is PLAYING; for example, total 30 and elapsed 12 pass 18 to formatDuration.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.AudioMessageController;
import com.zenvitor.android.model.PlaybackState;

class ProgressUpdateRunnable implements Runnable {
    final int total;
    final int elapsed;
    final ChatMessageCell owner;

    ProgressUpdateRunnable(ChatMessageCell owner, int total, int elapsed){
        this.owner = owner;
        this.total = total;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        this.owner.performClick();

        if(owner.getModel().getPlayState() == PlaybackState.PLAYING) {
            this.owner.messageText.setText(AudioMessageController.formatDuration(total - elapsed));
        }
    }
};
