/*
 * Starts the fragment's progress only if the fragment is marked as user-visible at the moment this
 * runs; otherwise it does nothing.
 */
package com.zenvitor.android.ui.settings;

class RefreshIfVisibleRunnable implements Runnable {
    final ChatGameFragment chatFragment;

    RefreshIfVisibleRunnable(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        if (chatFragment.userVisible)
            chatFragment.startProgress();
    }
}
