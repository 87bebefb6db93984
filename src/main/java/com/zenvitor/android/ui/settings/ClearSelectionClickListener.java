package com.zenvitor.android.ui.settings;

import android.view.View;

/**
 * Passing null to toggleTaggedPlace clears the tagged place.
 */
class ClearSelectionClickListener implements View.OnClickListener {

    ClearSelectionClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.toggleTaggedPlace(null);
    }
}
