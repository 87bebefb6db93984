/*
 * Shows ChatGameFragment's context menu for the stored activity and anchor view when run is
 * called, so the menu can be opened at a later point.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

class ShowOverlayRunnable implements Runnable {
    ShowOverlayRunnable(ChatGameFragment fragment, Activity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        this.fragment.contextMenu.show(this.activity, this.view);
    }

    final ChatGameFragment fragment;
    final Activity activity;
    final View view;
}
