/*
 * Edit-click listener that opens the fragment's wallpaper picker each time the edit action fires.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.EditClickListener;

class RefreshCallback implements EditClickListener {

    RefreshCallback(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onEditClicked() {
        fragment.showWallpaperPicker();
    }
}
