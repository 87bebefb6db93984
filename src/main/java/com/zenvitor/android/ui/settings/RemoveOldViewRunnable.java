/*
 * First step of the view swap: detaches the old view from the owner's input panel and hides it.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class RemoveOldViewRunnable implements Runnable {
    final ViewSwapCallback callback;

    RemoveOldViewRunnable(ViewSwapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.inputPanel.removeView(callback.oldView);
        callback.oldView.setVisibility(View.GONE);
    }
}
