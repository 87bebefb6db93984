/*
 * Puts a native-language image delivered to the listener into the owner's nativeImage. A null
 * drawable is ignored, so the current image stays.
 */
package com.zenvitor.android.ui.settings;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.controllers.ChatAudioListener;

class NativePhotoCallback implements ChatAudioListener {

    final RegisterLanguagesFragment owner;

    NativePhotoCallback(RegisterLanguagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(BitmapDrawable drawable) {
        if (drawable != null)
            owner.nativeImage.setImageDrawable(drawable);
    }
}
