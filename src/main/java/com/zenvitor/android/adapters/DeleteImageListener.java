/*
 * Dialog click handler that removes a profile image from its adapter and refreshes the list. If
 * the removed image matched the selected id by account URL, the selection moves to the first
 * remaining item, so at least one item must remain.
 */
package com.zenvitor.android.adapters;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.AvatarItem;

class DeleteImageListener implements DialogInterface.OnClickListener {
    final AdapterProfileImages owner;
    final ProfileImageItem holder;
    DeleteImageListener(AdapterProfileImages parent, ProfileImageItem imgHolder) {
        owner = parent;
        holder = imgHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(owner.selectedImageId) &&
                owner.selectedImageId.compareTo(((AvatarItem)holder.getItem()).getAccount().getUrl()) == 0) {
            owner.items.remove(holder.getItem());
            owner.selectedImageId = ((AvatarItem)owner.items.get(0)).getAccount().getUrl();
        } else {
            owner.items.remove(holder.getItem());
        }
        owner.notifyDataSetChanged();
    }
}
