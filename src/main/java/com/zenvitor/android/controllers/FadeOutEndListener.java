/*
 * Ends a fade-in of a ChatMessageCell play icon by starting the next fade-out, and once playing is
 * false posts an opacity reset.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class FadeOutEndListener implements OnFinishListener {
    final ChatMessageCell owner;
    final boolean inVisible;


    FadeOutEndListener(ChatMessageCell ctl, boolean inverse) {
        this.owner = ctl;
        this.inVisible = inverse;
    }
    @Override
    public void onFinished() {
        owner.animateAlpha(!inVisible);
        if(!owner.playing)
            owner.playImage.post(new FadeOutResetRunnable(this));
    }


};
