/*
 * DrawableCallback that ignores load notifications; PortraitCache exposes one as defaultCallback.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.servers.central.files.EnabledMediaFile;

final class NoOpCallback implements DrawableCallback {
    @Override
    public void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile mf) {
    }
}
