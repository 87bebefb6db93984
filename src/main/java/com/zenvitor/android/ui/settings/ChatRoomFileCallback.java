/*
 * Receives the image picker's results for a ChatGameFragment. It mirrors the picker's busy state
 * onto the room and either sends a ready file right away or parks its path until a chat exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.ImageSelectListener;

import java.io.File;

class ChatRoomFileCallback implements ImageSelectListener {

    ChatRoomFileCallback(ChatGameFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onBusyChanged(boolean busy) {
        // Called with true when work starts and false when it ends, so the room's busy state
        // follows the picker.
        m_owner.setRoomBusy(busy);
    }

    @Override
    public void onImageReady(boolean success, File file) {
        // A failed pick, a null file or a file missing from disk is dropped silently; the else
        // below pairs with the inner chat check, not with this one.
        if (success && file != null && file.exists())
            if (m_owner.chat != null)
                m_owner.sendImage(file);
            else
                m_owner.pendingImagePath = file.getPath();
    }

    final ChatGameFragment m_owner;

}
