/*
 * Media file placed in the chat media directory whose writes go through a new CropWriter, so the
 * saved image is processed with these bounds.
 */
package com.zenvitor.android.servers.central.files;

import android.graphics.Rect;

public class CroppedFile extends MediaFile {

    private final Rect bounds;

    public CroppedFile(String name, Rect bounds) {
        super(new ImageCacheFile(name));
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    protected MediaFileWriter getWriter() {
        return new CropWriter(getBounds());
    }
}
