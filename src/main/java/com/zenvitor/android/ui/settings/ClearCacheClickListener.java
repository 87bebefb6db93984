/*
 * Opens the clear-cache confirmation dialog of DeveloperSettingsFragment when its button cell is
 * clicked; the fragment itself prevents a second dialog from opening.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment fragment;

    ClearCacheClickListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showClearCacheDialog();
    }
}
