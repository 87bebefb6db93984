/*
 * Passes the preview's close request on by dismissing the fragment's open image dialog; the
 * image-shown callback is ignored.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.ImagePreviewListener;
import com.zenvitor.android.chat.ImageSource;

class ProfileImagePreviewListener implements ImagePreviewListener {

	final ProfileImageSelectionListener owner;

	ProfileImagePreviewListener(ProfileImageSelectionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onImageShown(ImageSource imageSource) {
	}

	@Override
	public void onCloseRequested() {
		if (owner.profile.imageDialog != null)
			owner.profile.imageDialog.dismiss();
	}
	
}
