/*
 * Hides a view, removes it from the owner's input panel, then clears the owner's transitioning
 * flag.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class ChatGamePanelDetachRunnable implements Runnable {
    final ViewRemovalCallback callback;

    ChatGamePanelDetachRunnable(ViewRemovalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.view.setVisibility(View.GONE);
        callback.owner.inputPanel.removeView(callback.view);
        callback.owner.transitioning = false;
    }
}
