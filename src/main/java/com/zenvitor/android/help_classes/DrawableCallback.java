/*
 * Callback that PortraitCache notifies once a requested portrait bitmap has been loaded into
 * memory.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.servers.central.files.EnabledMediaFile;

public interface DrawableCallback {
    void onDrawableLoaded(BitmapDrawable drawable, EnabledMediaFile mf);
}
