/*
 * Delivers a loaded bitmap to every sink still alive in the owning soft-reference list, skipping
 * references that are cleared or null.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

import java.lang.ref.SoftReference;

class SoftListDrawableListener implements DrawableCallback {
    final SoftReferenceList list;

    SoftListDrawableListener(SoftReferenceList owner) {
        this.list = owner;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable bmp, EnabledMediaFile fileNode) {
        for (Object sref : list.listeners) {
            // The list is used raw here, so each element is cast back to a SoftReference and its
            // referent to a BitmapSink.
            BitmapSink callback = (BitmapSink) ((SoftReference) sref).get();
            if (callback != null) {
                callback.onBitmap(bmp);
            }
        }
    }
}
