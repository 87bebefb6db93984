/*
 * When an animation finishes, posts a ChatGamePanelDetachRunnable to the animated view, so the
 * detach runs on a later pass of the UI thread.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class ViewRemovalCallback implements OnFinishListener {
    final ChatGameFragment owner;
    final View view;

    ViewRemovalCallback(ChatGameFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onFinished() {
        view.post(new ChatGamePanelDetachRunnable(this));
    }
}
