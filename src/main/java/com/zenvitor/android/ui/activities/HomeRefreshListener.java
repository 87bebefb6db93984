/*
 * When the observed chat list state changes, refreshes the home screen's chat badge and then calls
 * its getServices.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.messages.ChatListState;

class HomeRefreshListener extends ChatListState {
    private final ActivityNavigationHome activity;

    HomeRefreshListener(ActivityNavigationHome activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateChatBadge();
        activity.getServices();
    }
}
