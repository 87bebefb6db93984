/*
 * A posted step that moves the chat list's selection to the position it was created with.
 */
package com.zenvitor.android.ui.settings;

class SelectPositionRunnable implements Runnable {
    final ChatGameFragment chatFragment;
    final Integer newPosition;

    SelectPositionRunnable(final ChatGameFragment chatFragment, final Integer newPosition) {
        this.chatFragment = chatFragment;
        this.newPosition = newPosition;
    }

    @Override
    public void run() {
        chatFragment.chatList.setSelection(newPosition);
    }
}
