/*
 * Runs when a hide animation finishes and posts a ChatRoomPanelDetachRunnable for this callback
 * onto the animated view's queue. That runnable can read the owner fragment and the view from this
 * callback.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class HideViewCallback implements OnFinishListener{

    HideViewCallback(ChatFragment owner, View view){
        m_owner = owner;
        m_view = view;
    }

    @Override
    public void onFinished() {
        // Posting moves the work to a later pass of the view's thread, out of the animation's
        // finish callback.
        m_view.post(new ChatRoomPanelDetachRunnable(this));
    }

    final ChatFragment m_owner;
    final View m_view;

}
