/*
 * Handles the chat room's popup menu, which has four actions. Reporting first passes the
 * fragment's permission check. An unverified user then gets a dialog that leads either to the
 * report confirmation or to account settings, and anyone else goes straight to the confirmation.
 * Viewing the profile and hiding the chat are passed to the fragment, and deleting history asks
 * first, with DeleteChatConfirmListener doing the reset.
 */
package com.zenvitor.android.ui.settings;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class ChatRoomMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    ChatRoomMenuItemClickListener(ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items are matched by resource id, one branch per action.
        if (item.getItemId() == R.id.menuReportUser) {
            // If checkReportAllowed returns false, the report is dropped here.
            if (m_owner.checkReportAllowed()) {
                if (Authorizer.getSession().getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED) {
                    final ActivityChatRoom room = m_owner.getChatRoom();
                    // With no chat room activity attached, no dialog is shown and the report goes
                    // no further.
                    if (room != null)
                        DialogFactory.showDialog(room, null, room.getString(R.string.not_verified_report), room.getString(R.string.next),
                                new ReportConfirmListener(this), null, null, room.getString(R.string.verify_email), new SettingsNavigationListener(this, room));
                } else
                    m_owner.showReportConfirm();
            }
        } else if (item.getItemId() == R.id.menuViewProfile) {
            m_owner.openProfile();
        } else if (item.getItemId() == R.id.menuIgnoreUser) {
            m_owner.confirmHideChat(m_owner.chat);
        } else if (item.getItemId() == R.id.menuDeleteChatHistory) {
            // The "no" button has no listener, so it only closes the dialog.
            DialogFactory.showDialog(m_owner.getActivity(), null, m_owner.getString(R.string.delete_chat_history_confirmation), m_owner.getString(R.string.yes), new DeleteChatConfirmListener(this), null, null, m_owner.getString(R.string.no), null);
        }
        // Always returns true, even for an id no branch matched, so the menu treats every click as
        // handled.
        return true;
    }

    final ChatFragment m_owner;
}
