/*
 * Moves the country picker list to the row index captured at construction; showPicker posts it
 * after showing the dialog.
 */
package com.zenvitor.android.ui.settings;

import android.widget.ListView;

class ScrollToSelectionTask implements Runnable {

    final RegisterLocationFragment owner;

    final ListView listView;

    final int selection;

    ScrollToSelectionTask(RegisterLocationFragment owner, ListView listView, int selection) {
        this.owner = owner;
        this.listView = listView;
        this.selection = selection;

    }

    @Override
    public void run() {
        listView.setSelection(selection);
    }
}
