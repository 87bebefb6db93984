package com.zenvitor.android.adapters;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

class NativeFlagCallback implements DrawableCallback {
    final NativeLanguageHolder holder;
    NativeFlagCallback(NativeLanguageHolder h) {
        holder = h;
    }
    /* @Override DrawableCallback */
    @Override
    public void onDrawableLoaded(BitmapDrawable bmp, EnabledMediaFile res) {
        // Applies the bitmap only if its file name contains the icon of the language currently
        // bound, so a late load for an earlier item is dropped.
        if (holder.language != null && res.getName().contains(holder.language.getIcon()))
            holder.flagImage.setImageDrawable(bmp);
    }
};
