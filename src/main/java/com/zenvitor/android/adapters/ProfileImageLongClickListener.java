/*
 * Sends a long press on an image tile to the adapter's handleAvatarClick and returns true,
 * consuming the press so no ordinary click follows.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class ProfileImageLongClickListener implements View.OnLongClickListener {
    final ProfileImageItem item;

    ProfileImageLongClickListener(ProfileImageItem _item) {
        item = _item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.adapter.handleAvatarClick(item);
        return true;
    }
}
