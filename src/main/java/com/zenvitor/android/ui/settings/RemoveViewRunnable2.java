package com.zenvitor.android.ui.settings;

import android.view.View;

class RemoveViewRunnable2 implements Runnable {
    final ViewRemovalCallback callback;

    RemoveViewRunnable2(ViewRemovalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.view.setVisibility(View.GONE);
        callback.owner.inputPanel.removeView(callback.view);
        callback.owner.transitioning = false;
    }
}
