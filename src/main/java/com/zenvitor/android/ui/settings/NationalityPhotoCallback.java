/*
 * Puts a nationality image delivered to the listener into the owner's nationalityImage. A null
 * drawable is ignored, keeping the image already shown.
 */
package com.zenvitor.android.ui.settings;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.controllers.ChatTextListener;

class NationalityPhotoCallback implements ChatTextListener {

    final RegisterLocationFragment owner;

    NationalityPhotoCallback(RegisterLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(BitmapDrawable drawable) {
        if (drawable != null)
            owner.nationalityImage.setImageDrawable(drawable);
    }

}
