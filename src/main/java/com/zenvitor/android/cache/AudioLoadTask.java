/*
 * Downloads an audio file in the background through MediaCache.downloadAudio and hands the same
 * MediaFile back through Callback.onEvent on the UI thread.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;

import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

final class AudioLoadTask extends AsyncTask<MediaFile, Integer, MediaFile> {
    final Callback callback;

    AudioLoadTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected MediaFile doInBackground(MediaFile... params) {
        MediaFile item = params[0];
        // Skips files already on disk and logs failures instead of throwing, so the item is
        // returned whether or not it was fetched.
        MediaCache.downloadAudio(item);
        return item;
    }

    @Override
    protected void onPostExecute(MediaFile result) {
        super.onPostExecute(result);
        if (this.callback != null)
            this.callback.onEvent(result);
    }
}
