package com.zenvitor.android.spans;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws an emoticon drawable in place of its tag, on the text's baseline. The drawable's bounds
 * fix its size.
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
