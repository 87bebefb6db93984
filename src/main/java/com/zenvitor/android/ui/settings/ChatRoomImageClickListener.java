package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.servers.callbacks.StateListener;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.List;

/**
 * Opens an image preview dialog for a tapped image source.
 */
class ChatRoomImageClickListener implements StateListener {
    final ChatFragment owner;

    ChatRoomImageClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override
    public void onState(ImageSource source) {
        // Allows one preview at a time: nothing opens while contextDialog is set.
        // ChatRoomPreviewDismissListener clears it.
        if (this.owner.adapter != null && this.owner.contextDialog == null) {
            List<ImageSource> images = this.owner.adapter.findItemsMatching(source);
            Activity activity = this.owner.getActivity();
            // No dialog without an activity, while a controller is still set, or when the adapter
            // finds no images for the source.
            if (activity != null && this.owner.chatController == null && images.size() > 0) {
                this.owner.chatController = (new ImagePreviewController(this.owner.getActivity(), images, source)).setListener(new ChatRoomImagePreviewListener(this));
                View view = this.owner.chatController.getView();
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setContentView(view);
                // Transparent with zero padding, so only the preview view is visible.
                builder.setColorScheme(ColorScheme.Transparent);
                builder.setOutlinePadding(0);
                builder.setContainerPadding(0);
                this.owner.contextDialog = DialogFactory.create(activity, builder, R.style.dialogBackDark2);
                // This dismiss listener releases the controller and clears both fields, which
                // allows the next preview to open.
                this.owner.contextDialog.addDismissListener(new ChatRoomPreviewDismissListener(this));
            }

        }
    }
}
