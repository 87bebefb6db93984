/*
 * Clears the fragment's chatMenu reference once that popup menu has been dismissed.
 */
package com.zenvitor.android.ui.settings;

import android.widget.PopupMenu;

class DismissPopupListener implements PopupMenu.OnDismissListener {
    final ChatGameFragment chatFragment;

    DismissPopupListener(final ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        chatFragment.chatMenu = null;
    }
}
