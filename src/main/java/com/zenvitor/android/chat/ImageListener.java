/*
 * Relays a finished image load for a SessionMessageItem to that item's current viewer as a bitmap
 * result. The loaded file argument is not used.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class ImageListener implements DrawableCallback {
    final SessionMessageItem owner;

    ImageListener(SessionMessageItem messageItem) {
        owner = messageItem;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile enabledMediaFile) {
        BitmapResultListener listener = owner.getViewer();
        // When the owner has no viewer, the drawable is dropped.
        if (listener != null) {
            listener.onBitmapResult(drawable);
        }
    }
}
