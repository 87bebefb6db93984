/*
 * When the observed chat list state changes, refreshes the play screen's chat badge and then calls
 * its getServices.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.messages.ChatListState;

class PlayRefreshListener extends ChatListState {
    private final ActivityNavigationPlay activity;

    PlayRefreshListener(ActivityNavigationPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateChatBadge();
        activity.getServices();
    }
}
