package com.zenvitor.android.ui.settings;

import android.view.View;

/**
 * Passing null to showAddPlaceDialog opens it for a new connected place.
 */
class ClearSelectionClickListener implements View.OnClickListener {

    ClearSelectionClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.showAddPlaceDialog(null);
    }
}
