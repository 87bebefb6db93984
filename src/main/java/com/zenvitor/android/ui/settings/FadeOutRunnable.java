/*
 * Makes the fragment's scroll-over panel fully transparent and removes it from layout;
 * ChatRoomFadeCallback posts this runnable when a fade ends.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class FadeOutRunnable implements Runnable {
    FadeOutRunnable(final ChatRoomFadeCallback owner) {
        m_owner = owner;
    }

    @Override
    public void run() {
        m_owner.m_owner.scrollOverPanel.setAlpha(0.0f);
        // GONE also frees the panel's space in layout, which alpha 0 alone would not do.
        m_owner.m_owner.scrollOverPanel.setVisibility(View.GONE);
    }

    final ChatRoomFadeCallback m_owner;
}
