/*
 * Receives a list of item presenters and, whatever the list holds, only refreshes the pals badge
 * on the settings screen.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;

import java.util.List;

class SettingsUsersListener extends ListCallback {
    private final ActivityNavigationSettings activity;

    SettingsUsersListener(ActivityNavigationSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<ItemPresenter> items) {
        activity.updatePalsBadge();
    }
}
