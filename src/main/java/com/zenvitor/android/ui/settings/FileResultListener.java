/*
 * Receives image selection results for the chat fragment. Busy changes toggle the progress
 * indicator. A successful result whose file exists is sent at once, or is kept as a pending path
 * until a chat exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.ImageSelectListener;

import java.io.File;

class FileResultListener implements ImageSelectListener {
    final ChatFragment chatFragment;

    FileResultListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onBusyChanged(boolean isBusy) {
        chatFragment.setProgressVisible(isBusy);
    }

    @Override
    public void onImageReady(boolean success, File imagePath) {
        // Failed results, null paths and files that no longer exist are all ignored.
        if (success && imagePath != null && imagePath.exists()) {
            if (chatFragment.chat != null)
                chatFragment.sendImage(imagePath);
            else
                chatFragment.pendingImagePath = imagePath.getPath();
        }
    }
}
