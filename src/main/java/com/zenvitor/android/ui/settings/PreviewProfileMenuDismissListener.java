package com.zenvitor.android.ui.settings;

import android.widget.PopupMenu;

/**
 * Drops the fragment's reference to the popup once it is dismissed.
 */
class PreviewProfileMenuDismissListener implements PopupMenu.OnDismissListener {
    final PreviewProfileFragment fragment;

    PreviewProfileMenuDismissListener(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        fragment.menu = null;
    }
}
