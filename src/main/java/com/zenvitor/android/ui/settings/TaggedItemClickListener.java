/*
 * Opens the place dialog for an existing connected place when its row is clicked, reading the
 * place from the ConnectionItemHolder stored as the clicked view's tag.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.adapters.ConnectionItemHolder;
import com.zenvitor.android.help_classes.PlaceInfo;

class TaggedItemClickListener implements View.OnClickListener {

    TaggedItemClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    private final EditProfileFragment fragment;

    @Override
    public void onClick(View view) {
        // The clicked view must carry a ConnectionItemHolder tag, or the cast fails.
        ConnectionItemHolder holder = (ConnectionItemHolder) view.getTag();
        PlaceInfo item = holder.getValue();
        // A null place is skipped, because showAddPlaceDialog(null) would add a new place.
        if (item != null) {
            fragment.showAddPlaceDialog(item);
        }
    }
}
