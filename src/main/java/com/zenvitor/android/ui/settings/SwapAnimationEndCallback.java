/*
 * Ends the view-swap transition: it clears the owner's transitioning flag, restores the panel
 * animator's position, then binds the controller with the flag and data carried from
 * ViewSwapCallback.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.OnFinishListener;

class SwapAnimationEndCallback implements OnFinishListener {
    final ShowNewViewRunnable callback;

    SwapAnimationEndCallback(ShowNewViewRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        callback.callback.owner.transitioning = false;
        callback.callback.owner.panelAnimator.restorePosition();
        callback.callback.controller.bind(callback.callback.flag, callback.callback.data);
    }
}
