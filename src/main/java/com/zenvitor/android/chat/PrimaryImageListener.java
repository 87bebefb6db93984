/*
 * Relays a loaded image for a MessageCell to that cell's current viewer as a thumbnail. Nothing
 * happens when no viewer is attached.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class PrimaryImageListener implements DrawableCallback {
    final MessageCell owner;

    PrimaryImageListener(MessageCell messageCell) {
        owner = messageCell;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile enabledMediaFile) {
        ThumbnailListener listener = owner.getViewer();
        if (listener != null) {
            listener.onThumbnailReady(drawable);
        }
    }
}
