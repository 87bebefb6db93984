/*
 * Click handler for the system tab button that switches WallpaperChooser to the system tab and
 * shows the system list.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class SystemTabClickListener implements View.OnClickListener {
    final WallpaperChooser owner;

    SystemTabClickListener(WallpaperChooser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Skipped when system is already selected, so repeated taps neither restyle the tabs nor
        // touch list visibility.
        if (this.owner.tabs.getSelected() != WallpaperTab.SYSTEM) {
            this.owner.tabs.select(WallpaperTab.SYSTEM);
            this.owner.showList(WallpaperTab.SYSTEM);
        }
    }
}
