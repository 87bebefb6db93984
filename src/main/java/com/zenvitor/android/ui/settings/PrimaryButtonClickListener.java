/*
 * Click handler that opens the fragment's add-native-language flow; it keeps the fragment only to
 * forward the click.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class PrimaryButtonClickListener implements View.OnClickListener {

    PrimaryButtonClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.showAddNativeLanguage();
    }
}
