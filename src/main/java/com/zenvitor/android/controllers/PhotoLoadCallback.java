/*
 * Receives a loaded background image for a ProfilePhotoController and puts it into the owner's
 * background view; the accompanying media file is ignored.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class PhotoLoadCallback implements DrawableCallback {
    final ProfilePhotoController owner;

    PhotoLoadCallback(ProfilePhotoController profilePhotoController) {
        owner = profilePhotoController;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable b, EnabledMediaFile mediaFile) {
        owner.background.setImageDrawable(b);
    }
}
