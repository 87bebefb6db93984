/*
 * Callback from the portrait cache that puts a loaded drawable into its WallpaperController's
 * image view and ignores the media file it is given.
 */
package com.zenvitor.android.controllers;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class WallpaperLoadCallback implements DrawableCallback {
    final WallpaperController owner;

    WallpaperLoadCallback(WallpaperController wc) {
        this.owner = wc;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable bitmap, EnabledMediaFile enabledMedia) {
        owner.imageView.setImageDrawable(bitmap);
    }
}
