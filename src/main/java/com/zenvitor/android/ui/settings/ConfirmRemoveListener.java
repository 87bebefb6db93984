/*
 * Handles the Yes button of the confirmation dialog for removing all chats. It reaches the
 * GroupPalsFragment through the menu listener that created it and removes every chat listed there.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;

    ConfirmRemoveListener(MenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menuListener.fragment.removeAllChats();
    }
}
