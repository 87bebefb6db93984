package com.zenvitor.android.controllers;

import android.database.DataSetObserver;

/**
 * Rebuilds the item row whenever the adapter reports a data change.
 */
class PhotoAdapterChangeObserver extends DataSetObserver {
    final ProfilePhotoController owner;

    PhotoAdapterChangeObserver(ProfilePhotoController profilePhotoController) {
        owner = profilePhotoController;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.refreshItems();
    }
}
