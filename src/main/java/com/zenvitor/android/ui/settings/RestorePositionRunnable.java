/*
 * Restores the list position that ScrollPositionSaver recorded.
 */
package com.zenvitor.android.ui.settings;

class RestorePositionRunnable implements Runnable {
    final ScrollPositionSaver saver;

    RestorePositionRunnable(ScrollPositionSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        if (saver.chatFragment.adapter.getCount() > 0) {
            // With no saved position (-1), it goes to the last item at savedOffset from the top.
            // Otherwise the saved row is placed at height minus offset; for example, height 800
            // and offset 200 puts it at 600.
            saver.chatFragment.chatList.setSelectionFromTop(saver.savedPosition < 0 ? saver.chatFragment.adapter.getCount() - 1 : saver.savedPosition, saver.savedPosition < 0 ? saver.savedOffset : saver.chatFragment.chatList.getHeight() - saver.savedOffset);
        }
    }
}
