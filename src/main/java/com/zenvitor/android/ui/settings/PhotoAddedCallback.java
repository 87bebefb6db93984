/*
 * Handles the server reply to an avatar upload. A non-empty URL becomes an ImageItem that is added
 * to the profile images, replacing the avatar named by replaceAvatar when one is set; an empty
 * reply shows the upload error for the file. In both cases the fragment's change callback is
 * notified afterwards.
 */
package com.zenvitor.android.ui.settings;

import android.graphics.Rect;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.ImageItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.servers.central.StringListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoAddedCallback implements StringListener {

    PhotoAddedCallback(EditProfileFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    private final EditProfileFragment fragment;
    final private File file;

    @Override
    public void onValue(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageItem item;
            try {
                // The size is read from the local file, and any failure while measuring falls back
                // to a 0×0 item, so the upload still appears in the list.
                Rect bounds = ImageUtils.getImageBounds(file);
                item = new ImageItem(url, bounds.width(), bounds.height(), 0);
            } catch (Exception e) {
                item = new ImageItem(url, 0, 0, 0);
            }
            List<ImageItem> images = fragment.getProfileImagesAdapter().getAvatars();
            images.add(item);

            // Drop the image that the new upload replaces
            if (!TextUtils.isEmpty(fragment.replaceAvatar)) {
                // Example: images [a, b, new] with replaceAvatar b become [a, new], and the new
                // image becomes the selected one.
                List<ImageItem> filtered = new ArrayList<ImageItem>();
                for (ImageItem originalItem : images) {
                    if (!originalItem.getUrl().equals(fragment.replaceAvatar)) {
                        filtered.add(originalItem);
                    }
                }
                fragment.getProfileImagesAdapter().setImages(filtered);
                fragment.getProfileImagesAdapter().setSelectedImageId(item.getUrl());
            } else {
                fragment.getProfileImagesAdapter().setImages(images);
            }

            // The custom wallpapers list mirrors the avatars, so it is refreshed from them only
            // when that adapter already exists.
            if (fragment.customWallpapersAdapter != null)
                fragment.getCustomWallpapersAdapter().setItems(fragment.getProfileImagesAdapter().getAvatars());

            // Cleared so that the next upload appends instead of replacing.
            fragment.replaceAvatar = null;
        } else {
            fragment.showUploadError(file);
        }
        // Runs after both success and failure.
        if (fragment.callback != null)
            fragment.callback.onChanged(fragment, 1, false);
    }
}
