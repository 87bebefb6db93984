/*
 * Handles avatar taps from the profile's image adapter by opening a preview of the uploadable
 * avatars in a transparent, unpadded dialog. It stores the preview controller and the dialog on
 * the fragment. ProfileImagePreviewListener closes that dialog on request, and
 * PreviewDismissListener clears both fields afterwards. Add and primary-image clicks do nothing.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.ImageSelectionListener;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.List;

class ProfileImageSelectionListener implements ImageSelectionListener {

	final ProfileFragment profile;

	ProfileImageSelectionListener(ProfileFragment profile) {
		this.profile = profile;
	}

	@Override
	public void onAvatarClicked(String imageId, int imageIndex) {
		// Ignores the tap when no adapter exists or a preview dialog is already open, so at most
		// one preview is open at a time.
		if (profile.profileImagesAdapter == null || profile.imageDialog != null)
			return;
		List<ImageSource> images = profile.profileImagesAdapter.getUploadableAvatars();
		Activity activity = profile.getActivity();
		if (activity != null && profile.imagePreview == null && images.size() > 0) {
			// imageIndex picks the first image shown, so it must be a valid index into the
			// uploadable list.
			profile.imagePreview = new ImagePreviewController(profile.getActivity(), images, images.get(imageIndex), true, true)
					.setListener(new ProfileImagePreviewListener(this));
			View view = profile.imagePreview.getView();
			DialogBuilder b = new DialogBuilder(activity);
			b.setContentView(view);
			b.setColorScheme(ColorScheme.Transparent);
			b.setOutlinePadding(0);
			b.setContainerPadding(0);
			profile.imageDialog = DialogFactory.create(activity, b, R.style.dialogBackDark2);
			profile.imageDialog.setDismissListener(new PreviewDismissListener(this));
		}
	}

	@Override
	public void onAddClicked() {
	}

	@Override
	public void onPrimaryClicked(String imageId) {
	}

}
