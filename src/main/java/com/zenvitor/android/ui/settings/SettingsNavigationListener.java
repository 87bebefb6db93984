/*
 * Sends the user from the chat to the account management tab of settings and closes the chat room.
 * It is the "verify email" action of the dialog shown to unverified users who try to report.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.activities.ActivityNavigationSettings;
import com.zenvitor.android.ui.activities.SettingsTab;

class SettingsNavigationListener implements DialogInterface.OnClickListener{

    SettingsNavigationListener(final ChatRoomMenuItemClickListener owner, ActivityChatRoom room){
        m_owner = owner;
        m_room = room;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        final Intent intent = new Intent(m_room, ActivityNavigationSettings.class);
        // The tab is passed as the enum's int value under the key "currentTab".
        intent.putExtra("currentTab", SettingsTab.ACCOUNT_MANAGEMANT.getValue());
        // NEW_TASK with CLEAR_TASK clears the existing task, so settings starts as the root of a
        // fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        m_owner.m_owner.startActivity(intent);
        // The activity is started through the fragment, and only then is the chat room told to
        // finish.
        m_room.finishChat(true);
    }

    final ChatRoomMenuItemClickListener m_owner;
    final ActivityChatRoom m_room;

}
