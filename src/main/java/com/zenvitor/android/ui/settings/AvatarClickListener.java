/*
 * Opens a full-screen preview of a profile's uploadable avatars when one is tapped in
 * PreviewProfileFragment. The preview controller and its dialog are stored on the fragment and act
 * as a lock: while either is set, further taps do nothing. AvatarPreviewCallback dismisses the
 * dialog when the preview asks to close, and AvatarPreviewDismissListener then clears both fields
 * so the next tap can open a new preview.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.ImageSelectionListener;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AvatarClickListener implements ImageSelectionListener {

    AvatarClickListener(PreviewProfileFragment previewProfileFragment){
        fragment = previewProfileFragment;
    }

    final PreviewProfileFragment fragment;

    @Override
    public void onAvatarClicked(String url, int position) {
        // A tap while any dialog is open is ignored because fragment.dialog is still set.
        if(fragment.profileImagesAdapter != null && fragment.dialog == null){
            List<ImageSource> images = fragment.profileImagesAdapter.getUploadableAvatars();
            Activity activity = fragment.getActivity();
            // With no uploadable avatars, nothing opens; otherwise the tapped position picks the
            // image shown first.
            if(activity != null && fragment.imagePreviewController == null && images.size() > 0){

                Map<String, String> params = new HashMap<String, String>();
                params.put("Action", "Open Fullsize Avatar");
                AnalyticsTracker.logEventWithParams("Action Preview Profile", params);

                fragment.imagePreviewController = new ImagePreviewController(fragment.getActivity(), images, images.get(position), true, false)
                        .setListener(new AvatarPreviewCallback(this));
                View contentView = fragment.imagePreviewController.getView();

                DialogBuilder builder = new DialogBuilder(activity);
                builder.setContentView(contentView);
                builder.setColorScheme(ColorScheme.Transparent);
                builder.setOutlinePadding(0);
                builder.setContainerPadding(0);
                fragment.dialog = DialogFactory.create(activity, builder, R.style.dialogBackDark2);
                // This listener clears the controller and dialog fields on close, which releases
                // the lock checked above.
                fragment.dialog.setDismissListener(new AvatarPreviewDismissListener(this));
            }
        }
    }

    /**
     * Primary and add clicks have no effect on this screen.
     */
    @Override
    public void onPrimaryClicked(String url) {}

    @Override
    public void onAddClicked() {}

}
