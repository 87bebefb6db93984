/*
 * Receives a list of item presenters and, whatever the list holds, only refreshes the pals badge
 * on the discover screen.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;

import java.util.List;

class DiscoverUsersListener extends ListCallback {
    private final ActivityNavigationDiscover activity;

    DiscoverUsersListener(ActivityNavigationDiscover activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<ItemPresenter> items) {
        activity.updatePalsBadge();
    }
}
