/*
 * Hides the fragment's scroll-over panel when a fade finishes, by posting a FadeOutRunnable onto
 * that panel's message queue.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.OnFinishListener;

class ChatRoomFadeCallback implements OnFinishListener {

    ChatRoomFadeCallback(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onFinished() {
        // Posting runs the hide on a later pass of the panel's thread, not inside the finish
        // callback.
        m_owner.scrollOverPanel.post(new FadeOutRunnable(this));
    }

    final ChatFragment m_owner;

}
