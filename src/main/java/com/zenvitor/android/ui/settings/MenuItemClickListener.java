/*
 * Handles the group chat screen's popup menu. Ignore-all runs at once. Remove-all first shows a
 * Yes/No confirmation, and its Yes handler calls back into the fragment.
 */
package com.zenvitor.android.ui.settings;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final GroupPalsFragment fragment;

    MenuItemClickListener(GroupPalsFragment groupPalsFragment) {
        fragment = groupPalsFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuIgnoreAllMessages) {
            fragment.ignoreAllMessages();
        } else if (menuItem.getItemId() == R.id.menuRemoveAllChats) {
            // Removal waits for the dialog. Only Yes has a handler, so No just closes the dialog.
            DialogFactory.showConfirmDialog(fragment.getActivity(), null,
                    fragment.getString(R.string.remove_all_chats_confirmation),
                    fragment.getString(R.string.yes), new ConfirmRemoveListener(this), null, null,
                    fragment.getString(R.string.no), null);
        }
        // Returns true for every item, including ids not handled above, so each click counts as
        // consumed.
        return true;
    }
}
