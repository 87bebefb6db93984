/*
 * When the avatar preview dialog closes, calls onShown on the preview controller, then clears the
 * fragment's preview and dialog references so a later tap can open another preview.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class PreviewDismissListener implements DialogInterface.OnDismissListener {

	final ProfileImageSelectionListener owner;

	PreviewDismissListener(ProfileImageSelectionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.profile.imagePreview != null) {
			owner.profile.imagePreview.onShown();
			owner.profile.imagePreview = null;
			owner.profile.imageDialog = null;
		}
	}

}
