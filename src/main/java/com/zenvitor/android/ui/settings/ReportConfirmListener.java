/*
 * On a click, opens the fragment's report confirmation; it is the "next" action of the dialog
 * shown to unverified users.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ReportConfirmListener implements DialogInterface.OnClickListener {

    ReportConfirmListener(final ChatRoomMenuItemClickListener owner) {
        m_owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Reaches the fragment through the menu listener that built this object, and ignores which
        // button was pressed.
        m_owner.m_owner.showReportConfirm();
    }

    final ChatRoomMenuItemClickListener m_owner;

}
