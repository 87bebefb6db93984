/*
 * Writes the stream the same way as the default writer, then, only if that write succeeded, runs
 * BitmapUtils.getSmallLocalFile on the saved file with the stored bounds.
 */
package com.zenvitor.android.servers.central.files;

import android.graphics.Rect;

import com.zenvitor.android.help_classes.imaging.BitmapUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Writer that processes the saved image with the given bounds after writing.
 */
public class CropWriter extends StreamFileWriter {

    private final Rect bounds;

    public CropWriter(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public boolean write(InputStream is, File file) {
        boolean result = super.write(is, file);

        // The return value reflects only the copy; the outcome of the bitmap step is not checked.
        if (result)
            BitmapUtils.getSmallLocalFile(file, getBounds());

        return result;
    }
}
