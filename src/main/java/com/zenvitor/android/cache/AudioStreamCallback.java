/*
 * Stream reader that MediaCache.downloadAudio passes to DownloadRequest; it writes the downloaded
 * body into its MediaFile.
 */
package com.zenvitor.android.cache;

import com.zenvitor.android.net.response.StreamReader;
import com.zenvitor.android.servers.central.files.MediaFile;

import java.io.InputStream;

final class AudioStreamCallback implements StreamReader {
    final MediaFile item;

    AudioStreamCallback(MediaFile item) {
        this.item = item;
    }

    @Override
    public void read(InputStream in, int contentLen) {
        item.write(in);
    }
}
