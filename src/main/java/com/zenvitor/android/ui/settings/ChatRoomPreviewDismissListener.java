package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ChatRoomPreviewDismissListener implements DialogInterface.OnDismissListener {
    final ChatRoomImageClickListener owner;

    ChatRoomPreviewDismissListener(ChatRoomImageClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog reference is cleared only together with the controller, after the controller
        // is released.
        if (this.owner.owner.chatController != null) {
            this.owner.owner.chatController.onShown();
            this.owner.owner.chatController = null;
            this.owner.owner.contextDialog = null;
        }

    }
}
