/*
 * Item-click handler for WallpaperChooser's custom wallpaper list that reports the tapped position
 * to the chooser's WallpaperSelectionListener.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.AdapterView;

class CustomItemClickListener implements AdapterView.OnItemClickListener {
    final WallpaperChooser owner;

    CustomItemClickListener(WallpaperChooser owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The listener is read at click time, so one set after binding still gets clicks; with
        // none set, the click is dropped.
        if (this.owner.listener != null) {
            this.owner.listener.onCustomItemSelected(position);
        }
    }
}
