/*
 * Adapts Android's animation listener so that only the end of an animation is reported, to an
 * optional finish callback.
 */
package com.zenvitor.android.help_classes;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener{

    final OnFinishListener callback;

    AnimationEndListener(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null callback is allowed, and the end event is then ignored.
        if (callback != null)
            callback.onFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
