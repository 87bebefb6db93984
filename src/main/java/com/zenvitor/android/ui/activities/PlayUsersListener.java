/*
 * Receives a list of item presenters and, whatever the list holds, only refreshes the pals badge
 * on the play screen.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;

import java.util.List;

class PlayUsersListener extends ListCallback {
    private final ActivityNavigationPlay activity;

    PlayUsersListener(ActivityNavigationPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<ItemPresenter> items) {
        activity.updatePalsBadge();
    }
}
