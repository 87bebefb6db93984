/*
 * Mirrors a BaseAdapter into a LinearLayout without recycling. setAdapter registers a change
 * observer, and each change notification rebuilds every row.
 */
package com.zenvitor.android.controllers;

import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdapterContainer {
    private LinearLayout container;
    private BaseAdapter adapter;
    private AdapterChangeObserver observer;

    public AdapterContainer(LinearLayout container) {
        this.container = container;
    }

    final void refreshViews() {
        // Rebuilds from scratch each time. getView gets a null convertView and parent, so no row
        // is reused. An adapter must already be set.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); ++i) {
            container.addView(adapter.getView(i, null, null));
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches the previous observer so the old adapter no longer triggers rebuilds of this
        // layout.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        observer = new AdapterChangeObserver(this);
        this.adapter.registerDataSetObserver(observer);
        refreshViews();
    }

}
