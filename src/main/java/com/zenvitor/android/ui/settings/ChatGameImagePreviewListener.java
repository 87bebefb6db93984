/*
 * Receives callbacks from the image preview. Closing dismisses the fragment's preview dialog.
 * Showing an image reports an OPEN action for that image's message key to the chat's action
 * handler.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.ImagePreviewListener;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionType;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.chat.Item;

class ChatGameImagePreviewListener implements ImagePreviewListener {
    final ChatGameImageClickListener parent;

    ChatGameImagePreviewListener(ChatGameImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCloseRequested() {
        // Dismissal runs ChatGamePreviewDismissListener, which releases the controller and the dialog.
        if (parent.chatFragment.gameSettingsDialog != null)
            parent.chatFragment.gameSettingsDialog.dismiss();
    }

    @Override
    public void onImageShown(final ImageSource imageSource) {
        if (imageSource == null)
            return;
        final ActionHandler actionHandler = parent.chatFragment.chat.getChatListener();
        // Only sources that are also chat Items have a message key, so other sources are skipped,
        // as is a chat without a handler.
        if (actionHandler == null || !(imageSource instanceof Item))
            return;

        actionHandler.handle(((Item) imageSource).getMessageKey(), ActionType.OPEN);
    }
}
