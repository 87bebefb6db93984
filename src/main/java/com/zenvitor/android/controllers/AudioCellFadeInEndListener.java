package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Chains the next fade with the direction inverted, and posts an opacity reset once playing stops.
 */
class AudioCellFadeInEndListener implements OnFinishListener {
    final ChatAudioCell owner;
    final boolean inVisible;

    AudioCellFadeInEndListener(ChatAudioCell ctl, boolean inverse) {
        this.owner = ctl;
        this.inVisible = inverse;
    }
    @Override
    public void onFinished() {
        owner.animateAlpha(!inVisible);
        if(!owner.playing)
            owner.playImage.post(new AudioCellFadeInResetRunnable(this));
    }
};
