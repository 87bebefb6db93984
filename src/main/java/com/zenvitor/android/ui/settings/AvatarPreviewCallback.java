/*
 * Relays the preview controller's close request to the avatar dialog held by
 * PreviewProfileFragment. The null check covers a dialog that AvatarPreviewDismissListener has
 * already cleared, and image-shown events are ignored.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.controllers.ImagePreviewListener;

class AvatarPreviewCallback implements ImagePreviewListener {

    AvatarPreviewCallback(AvatarClickListener avatarClickListener){
        parent = avatarClickListener;
    }

    final AvatarClickListener parent;

    @Override
    public void onImageShown(ImageSource imageSource) {

    }

    @Override
    public void onCloseRequested() {
        if(parent.fragment.dialog != null)
            parent.fragment.dialog.dismiss();
    }
}
