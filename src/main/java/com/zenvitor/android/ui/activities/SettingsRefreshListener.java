/*
 * When the observed chat list state changes, refreshes the settings screen's chat badge and then
 * calls its getServices.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.servers.messages.ChatListState;

class SettingsRefreshListener extends ChatListState {
    private final ActivityNavigationSettings activity;

    SettingsRefreshListener(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateChatBadge();
        activity.getServices();
    }
}
