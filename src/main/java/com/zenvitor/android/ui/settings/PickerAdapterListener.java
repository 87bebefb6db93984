/*
 * Routes avatar picker events from the profile images adapter. Add and primary clicks open the
 * avatar source dialog, with null for a new avatar or the URL of the avatar clicked. Tapping an
 * avatar opens a full-screen preview dialog around an ImagePreviewController.
 * PickerSelectionListener closes that dialog on request, and EditProfilePreviewDismissListener
 * handles its dismissal.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.ImageSelectionListener;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.List;

class PickerAdapterListener implements ImageSelectionListener {

    PickerAdapterListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Package-private so that PickerSelectionListener can reach the fragment through this
     * listener.
     */
    final EditProfileFragment fragment;

    @Override
    public void onAddClicked() {
        fragment.showAvatarSourceDialog(null);
    }

    @Override
    public void onPrimaryClicked(String url) {
        fragment.showAvatarSourceDialog(url);
    }

    @Override
    public void onAvatarClicked(String url, int index) {
        // A preview opens only when the adapter exists and no other dialog is active.
        if (fragment.profileImagesAdapter != null && fragment.activeDialog == null) {
            List<ImageSource> sources = fragment.profileImagesAdapter.getUploadableAvatars();
            Activity activity = fragment.getActivity();
            // This also requires an attached activity, no existing preview controller, and at
            // least one uploadable avatar. The index selects the first source shown, so it must be
            // within sources.
            if (activity != null && fragment.profileInfoController == null && sources.size() > 0) {
                fragment.profileInfoController = new ImagePreviewController(fragment.getActivity(), sources, sources.get(index), true, true)
                        .setListener(new PickerSelectionListener(this));

                View root = fragment.profileInfoController.getView();

                DialogBuilder builder = new DialogBuilder(activity);
                builder.setContentView(root);
                builder.setColorScheme(ColorScheme.Transparent);
                builder.setOutlinePadding(0);
                builder.setContainerPadding(0);

                // The new dialog becomes activeDialog, which blocks further previews until its
                // dismiss listener runs.
                fragment.activeDialog = DialogFactory.create(activity, builder, R.style.dialogBackDark2);
                fragment.activeDialog.setOnDismissListener(new EditProfilePreviewDismissListener(this));
            }
        }
    }
}
