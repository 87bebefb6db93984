package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.controllers.ImagePreviewListener;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionType;

/**
 * Relays close requests and shown images from the preview back to the chat.
 */
class ChatRoomImagePreviewListener implements ImagePreviewListener {
    final ChatRoomImageClickListener owner;

    ChatRoomImagePreviewListener(ChatRoomImageClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void onCloseRequested() {
        // A close request can arrive after the dialog is already dismissed and its field is null.
        if (this.owner.owner.contextDialog != null) {
            this.owner.owner.contextDialog.dismiss();
        }

    }

    @Override
    public void onImageShown(ImageSource source) {
        if (source != null) {
            ActionHandler handler = this.owner.owner.chat.getChatListener();
            // Only Item sources have an id to report. Other image sources are not reported as
            // opened.
            if (handler != null && source instanceof Item) {
                handler.handle(((Item) source).getMessageKey(), ActionType.OPEN);
            }

        }
    }
}
