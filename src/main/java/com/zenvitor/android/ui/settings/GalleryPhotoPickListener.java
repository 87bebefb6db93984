/*
 * Handles the choice between gallery and camera for the profile photo. Each path closes the active
 * dialog, re-enables activity navigation, records the source in EditProfileFragment's static
 * avatarSource, and then starts the matching picker action.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.ImageSourceListener;

class GalleryPhotoPickListener implements ImageSourceListener {

    final EditProfileFragment owner;

    GalleryPhotoPickListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGalleryChosen() {
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
        owner.enableActivityNavigation();
        EditProfileFragment.avatarSource = PhotoSource.GALLERY;
        owner.getPhotoPicker().pickImage();
    }

    @Override
    public void onPhotoChosen() {
        if (owner.activeDialog != null)
            owner.activeDialog.dismiss();
        owner.enableActivityNavigation();
        EditProfileFragment.avatarSource = PhotoSource.PHOTO;
        owner.getPhotoPicker().captureImage();
    }
}
