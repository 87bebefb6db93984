/*
 * Handles the chat game's popup menu items: report, view profile and ignore. A report from a user
 * whose role is NOT_VERIFIED first goes through a dialog offering to go on or to verify the email.
 */
package com.zenvitor.android.ui.settings;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class ChatGameMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ChatGameFragment owner;

    ChatGameMenuItemListener(ChatGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Report is acted on only when the owner allows it; otherwise the tap falls through and is
        // still consumed.
        if (item.getItemId() == R.id.menuReportUser && owner.canReport()) {
            RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
            if (role == RoleType.NOT_VERIFIED) {
                ActivityChatRoom activity = owner.getChatRoom();
                // Without a chat room activity, an unverified user's report tap does nothing.
                if (activity != null) {
                    DialogFactory.showDialog(activity,
                            null,
                            activity.getString(R.string.not_verified_report),
                            activity.getString(R.string.next),
                            new ReportDialogClickListener(this), null, null,
                            activity.getString(R.string.verify_email),
                            new SettingsDialogClickListener(this, activity));
                }
            } else {
                owner.showReportDialog();
            }
        } else if (item.getItemId() == R.id.menuViewProfile)
            owner.openProfile();
        else if (item.getItemId() == R.id.menuIgnoreUser)
            owner.confirmHideChat(owner.chat);
        // Every item, known or not, is reported as handled.
        return true;
    }
}
