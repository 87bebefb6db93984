/*
 * Switches the fragment to the tab stored in lastKeyboardState, but only when that value is zero
 * or negative.
 */
package com.zenvitor.android.ui.settings;

class CheckSelectionRunnable implements Runnable {
    final ChatGameFragment chatFragment;

    CheckSelectionRunnable(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        if (chatFragment.lastKeyboardState <= 0)
            chatFragment.setTab(chatFragment.lastKeyboardState);
    }
}
