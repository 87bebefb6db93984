/*
 * Second step of the view swap: shows the new view, adds it to the input panel at full width and
 * content height, clears the controller, and slides the view in from the bottom over 120 ms.
 * SwapAnimationEndCallback completes the transition when that animation ends.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zenvitor.android.help_classes.TransitionAnimations;

class ShowNewViewRunnable implements Runnable {
    final ViewSwapCallback callback;

    ShowNewViewRunnable(ViewSwapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.newView.setVisibility(View.VISIBLE);
        callback.owner.inputPanel.addView(callback.newView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Clearing happens before the slide-in, and binding happens only after it ends.
        callback.controller.onClear();
        Animation anim = TransitionAnimations.slideInFromBottom(new SwapAnimationEndCallback(this));
        anim.setDuration(120);
        callback.newView.startAnimation(anim);
    }
}
