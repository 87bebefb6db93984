/*
 * Forwards an adapter's data-change notification to its AdapterContainer, which then rebuilds all
 * of its child views from the adapter.
 */
package com.zenvitor.android.controllers;

import android.database.DataSetObserver;

class AdapterChangeObserver extends DataSetObserver {
    final AdapterContainer container;

    AdapterChangeObserver(AdapterContainer container) {
        this.container = container;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        container.refreshViews();
    }
}
