/*
 * Click handler for the custom tab button that switches WallpaperChooser to the custom tab and
 * shows the custom list.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class CustomTabClickListener implements View.OnClickListener {
    final WallpaperChooser owner;

    CustomTabClickListener(WallpaperChooser owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Skipped when custom is already selected, so repeated taps neither restyle the tabs nor
        // touch list visibility.
        if (this.owner.tabs.getSelected() != WallpaperTab.CUSTOM) {
            this.owner.tabs.select(WallpaperTab.CUSTOM);
            this.owner.showList(WallpaperTab.CUSTOM);
        }
    }
}
