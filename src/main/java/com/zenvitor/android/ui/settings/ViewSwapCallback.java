/*
 * When an animation finishes, swaps the input panel's old view for a new one in two posted steps:
 * RemoveOldViewRunnable detaches the old view, then ShowNewViewRunnable adds and animates the new
 * one. The controller, flag and data are carried through to the final bind.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.controllers.BaseCellController;
import com.zenvitor.android.help_classes.OnFinishListener;

class ViewSwapCallback implements OnFinishListener {
    final ChatGameFragment owner;
    final View oldView, newView;
    final BaseCellController controller;
    final boolean flag;
    final Object data;

    ViewSwapCallback(ChatGameFragment owner, View oldView, View newView, BaseCellController controller, boolean flag, Object data) {
        this.owner = owner;
        this.oldView = oldView;
        this.newView = newView;
        this.controller = controller;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public void onFinished() {
        oldView.post(new RemoveOldViewRunnable(this));
        // The 1 ms delay queues the add behind the removal posted just above.
        newView.postDelayed(new ShowNewViewRunnable(this), 1);
    }
}
