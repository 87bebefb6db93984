/*
 * Dialog button handler that opens the navigation settings activity on its account management tab,
 * then ends the chat. CLEAR_TASK together with NEW_TASK starts settings in a fresh task. The
 * intent is started through the menu listener's owner, while finishChat(true) is called on the
 * chat room activity passed in.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.activities.ActivityNavigationSettings;
import com.zenvitor.android.ui.activities.SettingsTab;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final ChatGameMenuItemListener menuListener;
    final ActivityChatRoom activity;

    SettingsDialogClickListener(ChatGameMenuItemListener menuListener, ActivityChatRoom activity) {
        this.menuListener = menuListener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivityNavigationSettings.class);
        // The receiving activity reads the tab from the "currentTab" extra as the enum's value.
        intent.putExtra("currentTab", SettingsTab.ACCOUNT_MANAGEMANT.getValue());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        menuListener.owner.startActivity(intent);
        activity.finishChat(true);
    }
}
