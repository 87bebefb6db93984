package com.zenvitor.android.ui.settings;

import android.widget.PopupMenu;

class GroupPalsMenuDismissListener implements PopupMenu.OnDismissListener {
    final GroupPalsFragment fragment;

    GroupPalsMenuDismissListener(GroupPalsFragment groupPalsFragment) {
        fragment = groupPalsFragment;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        // Clearing the field lets the next showMenu call build and show a new menu.
        fragment.popupMenu = null;
    }
}
