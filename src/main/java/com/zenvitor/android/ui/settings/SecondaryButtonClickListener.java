/*
 * Click handler that opens the fragment's add-learning-language flow; it keeps the fragment only
 * to forward the click.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class SecondaryButtonClickListener implements View.OnClickListener {

    SecondaryButtonClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.showAddLearningLanguage();
    }
}
