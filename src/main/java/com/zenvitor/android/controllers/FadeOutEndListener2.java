package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

/**
 * Same as FadeInEndListener2: it chains the inverted fade step and resets opacity once playing is
 * cleared.
 */
class FadeOutEndListener2 implements OnFinishListener {
    final ChatAudioCell owner;
    final boolean inVisible;


    FadeOutEndListener2(ChatAudioCell ctl, boolean inverse) {
        this.owner = ctl;
        this.inVisible = inverse;
    }
    @Override
    public void onFinished() {
        owner.animateAlpha(!inVisible);
        if(!owner.playing)
            owner.playImage.post(new FadeOutResetRunnable2(this));
    }


};
