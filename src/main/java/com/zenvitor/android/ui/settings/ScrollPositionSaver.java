/*
 * Remembers the chat list's last visible row and that row's distance from the bottom of the list,
 * and restores them later by posting a RestorePositionRunnable. Saves are limited to one per
 * second.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import java.util.Calendar;

class ScrollPositionSaver {
    final ChatGameFragment chatFragment;
    int savedPosition, savedOffset;
    private long lastSaveTime;

    ScrollPositionSaver(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
        // -1 means nothing has been saved yet, and a restore then jumps to the last item.
        savedPosition = -1;
        savedOffset = 0;
    }

    public void savePosition() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A save within 1000 ms of the previous one is dropped. An empty adapter still updates the
        // timestamp but keeps the old values.
        if (lastSaveTime + 1000 < currentTime) {
            if (chatFragment.adapter.getCount() != 0) {
                savedPosition = chatFragment.chatList.getLastVisiblePosition();
                View v = chatFragment.chatList.getChildAt(chatFragment.chatList.getLastVisiblePosition() - chatFragment.chatList.getFirstVisiblePosition());
                // The offset is the gap from the row's top to the list's bottom; for example,
                // height 800 and top 600 give 200. A missing child gives 0.
                savedOffset = (v == null) ? 0 : Math.abs(chatFragment.chatList.getHeight() - v.getTop());
            }
            lastSaveTime = currentTime;
        }
    }

    public void restorePosition() {
        chatFragment.chatList.post(new RestorePositionRunnable(this));
    }
}
