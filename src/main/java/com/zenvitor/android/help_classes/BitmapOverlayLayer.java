package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;

import com.zenvitor.android.curl.PageProvider;

/**
 * Two page bitmaps for a page curl: index 0 is the first, any other index the second.
 */
class BitmapOverlayLayer implements PageProvider {
    private final Bitmap first;
    private final Bitmap second;

    BitmapOverlayLayer(Bitmap first, Bitmap second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Bitmap getPage(int index) {
        return index == 0 ? first : second;
    }
}
