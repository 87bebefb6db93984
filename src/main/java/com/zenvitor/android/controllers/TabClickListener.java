/*
 * Click handler created by WallpaperTabs.registerTab that selects the tab stored in the clicked
 * view's tag.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final WallpaperTabs owner;

    TabClickListener(WallpaperTabs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be the WallpaperTab that registerTab set on it.
        this.owner.select((WallpaperTab) v.getTag());
    }
}
