/*
 * Forwards a tap anywhere on an image tile's root view to the owning adapter's handleClick,
 * passing that tile.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class ProfileImageClickListener implements View.OnClickListener {
    final ProfileImageItem item;

    ProfileImageClickListener(ProfileImageItem _item) {
        item = _item;
    }

    @Override
    public void onClick(View v) {
        item.adapter.handleClick(item);
    }
}
