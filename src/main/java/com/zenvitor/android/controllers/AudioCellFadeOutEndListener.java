package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Same as AudioCellFadeInEndListener: it chains the inverted fade step and resets opacity once playing is
 * cleared.
 */
class AudioCellFadeOutEndListener implements OnFinishListener {
    final ChatAudioCell owner;
    final boolean inVisible;


    AudioCellFadeOutEndListener(ChatAudioCell ctl, boolean inverse) {
        this.owner = ctl;
        this.inVisible = inverse;
    }
    @Override
    public void onFinished() {
        owner.animateAlpha(!inVisible);
        if(!owner.playing)
            owner.playImage.post(new AudioCellFadeOutResetRunnable(this));
    }


};
