/*
 * Reacts to a media-file event for the registration avatar. When the file has a name and its
 * display name is found in the in-memory bitmap cache, the image is shown and the next button is
 * enabled with a green background. Otherwise the owner shows its default avatar.
 */
package com.zenvitor.android.ui.settings;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.BitmapMemoryCache;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.MediaFile;

class PhotoLoadCallback extends Callback {

    final RegistrationPage2Fragment owner;

    PhotoLoadCallback(RegistrationPage2Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(MediaFile mediaFile) {
        super.onEvent(mediaFile);
        if (mediaFile.getName() != null) {
            // The event's file must be an EnabledMediaFile whenever its name is non-null; any
            // other MediaFile subtype here throws ClassCastException.
            BitmapDrawable bd = BitmapMemoryCache.INSTANCE.getBitmap(((EnabledMediaFile)mediaFile).getDisplayName());
            if (bd != null) {
                owner.avatarView.setImageDrawable(bd);
                owner.nextButton.setEnabled(true);
                owner.nextButton.setBackgroundResource(R.drawable.skin_btn_green);
            } else {
                owner.showDefaultAvatar();
            }
        } else {
            owner.showDefaultAvatar();
        }
    }

}
