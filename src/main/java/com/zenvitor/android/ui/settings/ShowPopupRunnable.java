/*
 * Shows the owner's message menu anchored to a given view, later than it was requested. It relies
 * on messageMenu still being set when it runs; ChatActionListener.onDismissed clears that field.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

class ShowPopupRunnable implements Runnable {
    final ChatFragment owner;
    final Activity activity;
    final View anchorView;

    ShowPopupRunnable(ChatFragment owner, Activity activity, View anchorView) {
        this.owner = owner;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        this.owner.messageMenu.show(activity, anchorView);
    }
}
