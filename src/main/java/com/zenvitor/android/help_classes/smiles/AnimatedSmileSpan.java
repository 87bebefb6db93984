/*
 * An inline span that draws a smile image loaded from a URL, scaled to fit inside the bounds of a
 * cached default drawable, with an optional frame image drawn over it in the same rectangle. The
 * cached drawable for id fixes both the size reported to layout and the box to draw in. The remote
 * drawable is fetched through the BitmapProvider with the loader callback and is the image
 * actually drawn. setFrame chooses which provider drawable is laid on top.
 */
package com.zenvitor.android.help_classes.smiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.zenvitor.android.help_classes.BitmapProvider;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.ImageCacheFile;

public class AnimatedSmileSpan extends DynamicDrawableSpan {
    private final BitmapProvider bitmapProvider;
    private final String url;
    private final int id;
    private final DrawableCallback loader;
    /**
     * Null means no overlay is drawn; setFrame sets it and returns the span for chaining.
     */
    private Integer frame;

    public AnimatedSmileSpan(BitmapProvider bitmapProvider, String url, int id, DrawableCallback loader) {
        this.bitmapProvider = bitmapProvider;
        this.url = url;
        this.id = id;
        this.loader = loader;
    }

    public BitmapDrawable getFrameDrawable() {
        return frame != null ? bitmapProvider.getDefaultDrawable(frame) : null;
    }

    public AnimatedSmileSpan setFrame(int frame) {
        this.frame = frame;
        return this;
    }

    public BitmapDrawable getRemoteDrawable() {
        // Passes the id, the loader callback and a media file wrapping the URL to the provider.
        return bitmapProvider.getOrLoadDrawable(id, loader, new EnabledMediaFile(new ImageCacheFile(url)));
    }

    public BitmapDrawable getCachedDrawable() {
        return bitmapProvider.getDefaultDrawable(id);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        // The cached drawable's bounds set the drawing box, so it must exist even when the remote
        // image is already loaded.
        Rect rect = getCachedDrawable().getBounds();

        BitmapDrawable remoteDrawable = getRemoteDrawable();
        canvas.save();

        Bitmap b = remoteDrawable.getBitmap();
        float s_width = rect.width(), s_height = rect.height();
        float i_width = b.getWidth(), i_height = b.getHeight();
        //Fit to shorter dimension
        float factor = Math.min(s_width / i_width, s_height / i_height);
        // For a 40x40 box and an 80x40 bitmap, factor is min(0.5, 1) = 0.5, giving 40x20; the
        // offsets are then 0 and 10, which centers the image in the box.
        int s_width_i = (int) (i_width * factor);
        int s_height_i = (int) (i_height * factor);
        int x_offset = (rect.width() - s_width_i) / 2;
        int y_offset = (rect.height() - s_height_i) / 2;
        // Moves to the span's x and shifts down by half the gap between the line bottom and the
        // box bottom.
        canvas.translate(x, (bottom - rect.bottom) / 2);
        canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()),
                new Rect(rect.left + x_offset, rect.top + y_offset, rect.left + x_offset + s_width_i, rect.top + y_offset + s_height_i), null);
        BitmapDrawable drawable = getFrameDrawable();
        if (drawable != null) {
            b = drawable.getBitmap();
            // The frame bitmap is stretched to the same rectangle as the smile, whatever its own
            // aspect ratio.
            canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()),
                    new Rect(rect.left + x_offset, rect.top + y_offset, rect.left + x_offset + s_width_i, rect.top + y_offset + s_height_i), null);
        }

        // Undoes the translate so that later spans draw from the original origin.
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // Returns the remote drawable, while the size comes from the cached one.
        return getRemoteDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The whole box sits above the baseline: ascent and top are minus its bottom and descent
        // is zero. The width reported is rect.right, which equals the box width only when left is
        // 0.
        final Rect rect = getCachedDrawable().getBounds();
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }
}
