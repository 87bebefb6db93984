/*
 * Adapts an OnFinishListener to Animator.AnimatorListener so that only the end event runs the
 * callback; start, cancel and repeat do nothing.
 */
package com.zenvitor.android.help_classes;

import android.animation.Animator;

/**
 * Forwards only the end of an animator. A null callback drops it.
 */
final class AnimatorEndListener implements Animator.AnimatorListener {
    final OnFinishListener callback;

    AnimatorEndListener(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled animator still reaches onAnimationEnd, so the callback runs after a cancel
        // too.
        if (callback != null)
            callback.onFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }
}
