/*
 * A Thread subclass that makes a mini-kind thumbnail from a video file and scales it down to the
 * screen size when needed. It saves the result to presentation storage and writes the saved path
 * into its VideoFrame's volatile thumbnailPath field. That field is what
 * VideoFrame.isThumbnailReady and getThumbnail read.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Pair;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.StorageType;

class ThumbnailLoader extends Thread {
    ThumbnailLoader(VideoFrame owner, String path) {
        super();
        this.owner = owner;
        this.path = path;
    }

    final VideoFrame owner;
    final String path;

    @Override
    public void run() {
        // The thread was built without a Runnable, so Thread.run here does nothing.
        super.run();
        // Any exception in these steps is swallowed, and the owner's thumbnailPath stays as it
        // was.
        try {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            Pair<Boolean, Bitmap> buf = ImageUtils.scaleDownIfNeeded(
                    thumb,
                    DeviceInfo.getScreenHeight(),
                    DeviceInfo.getScreenWidth());
            // A scaled copy was made, so the original thumbnail is no longer needed
            if (buf.first)
                thumb.recycle();

            // thumbnailPath is volatile, so other threads see the path as soon as it is written.
            owner.thumbnailPath = ImageUtils.saveToFolder(buf.second, StorageType.Presentation);

        } catch (Exception e) {
        }
    }
}
