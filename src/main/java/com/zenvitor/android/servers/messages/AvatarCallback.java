/*
 * Relays avatar drawables from the image loader to the listener that the owning ConversationItem
 * currently holds. If that listener was removed or its soft reference was cleared, the drawable is
 * dropped.
 */
package com.zenvitor.android.servers.messages;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class AvatarCallback implements DrawableCallback {
    final ConversationItem owner;

    AvatarCallback(ConversationItem owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile mediaFile) {
        BitmapLoadListener observer = owner.getCachedAvatar();
        if (observer != null)
            observer.onBitmapLoaded(drawable);
    }
}
