/*
 * Opens an image preview dialog for an image source reported through onState. It collects the
 * adapter's matching images as a gallery and builds an ImagePreviewController starting on that
 * source. It then wraps the controller's view in a transparent dialog with no padding and stores
 * both the controller and the dialog on the fragment. The listeners it installs clear that state
 * again.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.servers.callbacks.StateListener;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.List;

class ChatGameImageClickListener implements StateListener {
    final ChatGameFragment chatFragment;

    ChatGameImageClickListener(ChatGameFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onState(final ImageSource imageSource) {
        // A non-null dialog means a preview is already open, so a second one is not stacked.
        // Without an adapter there is nothing to search.
        if (chatFragment.adapter == null || chatFragment.gameSettingsDialog != null)
            return;

        List<ImageSource> gallery = chatFragment.adapter.findItemsMatching(imageSource);
        final Activity activity = chatFragment.getActivity();
        if (activity == null)
            return;
        // An existing controller or an empty gallery leaves everything unchanged, and no dialog is
        // built.
        if (chatFragment.controller == null && gallery.size() > 0) {
            // The preview listener keeps a link back to this object so it can reach the fragment's
            // dialog and chat.
            chatFragment.controller = new ImagePreviewController(chatFragment.getActivity(), gallery, imageSource)
                    .setListener(new ChatGameImagePreviewListener(this));
            View view = chatFragment.controller.getView();
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setContentView(view);
            builder.setColorScheme(ColorScheme.Transparent);
            builder.setOutlinePadding(0);
            builder.setContainerPadding(0);
            chatFragment.gameSettingsDialog = DialogFactory.create(activity, builder, R.style.dialogBackDark2);
            // On dismissal the controller and dialog fields return to null, which lets the next
            // image open a new preview.
            chatFragment.gameSettingsDialog.setOnDismissListener(new ChatGamePreviewDismissListener(this));

        }
    }
}
