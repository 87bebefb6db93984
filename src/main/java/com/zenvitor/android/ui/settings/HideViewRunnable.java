/*
 * Hides the fragment's scroll overlay by setting its alpha to zero and its visibility to GONE;
 * ChatCallback posts it to the overlay view.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ChatCallback owner;

    HideViewRunnable(ChatCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.chatFragment.scrollOverlay.setAlpha(0.0f);
        owner.chatFragment.scrollOverlay.setVisibility(View.GONE);
    }
}
