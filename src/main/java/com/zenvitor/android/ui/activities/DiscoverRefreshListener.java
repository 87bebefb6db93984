/*
 * When the observed chat list state changes, refreshes both the chat badge and the play badge on
 * the discover screen.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.messages.ChatListState;

class DiscoverRefreshListener extends ChatListState {
    private final ActivityNavigationDiscover activity;

    DiscoverRefreshListener(ActivityNavigationDiscover activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateChatBadge();
        activity.updatePlayBadge();
    }
}
