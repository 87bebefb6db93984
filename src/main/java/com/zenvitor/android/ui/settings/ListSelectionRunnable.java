/*
 * Runnable that, when run, sets the given ListView's selection to the position captured at
 * construction, so the call can be queued and executed later.
 */
package com.zenvitor.android.ui.settings;

import android.widget.ListView;

class ListSelectionRunnable implements Runnable {

    ListSelectionRunnable(EditProfileFragment fragment, ListView list, int position) {
        this.fragment = fragment;
        this.list = list;
        this.position = position;
    }

    private final EditProfileFragment fragment;
    private final ListView list;
    private final int position;

    @Override
    public void run() {
        list.setSelection(position);
    }
}
