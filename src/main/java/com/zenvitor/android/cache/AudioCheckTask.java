/*
 * Checks on a background thread whether an audio file is available, either already on disk or
 * downloadable, and reports the answer as a boolean through Callback.onFlag on the UI thread.
 */
package com.zenvitor.android.cache;

import android.os.AsyncTask;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.DownloadRequest;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;

final class AudioCheckTask extends AsyncTask<MediaFile, Integer, Boolean> {
    final Callback callback;

    AudioCheckTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(MediaFile... params) {
        boolean result = false;
        try {
            MediaFile item = params[0];
            // A file already on disk counts as available, and no network request is made.
            if (!item.exists()) {
                // The no-op reader drops the body, so only the request's success flag decides the
                // result.
                DownloadRequest request = new DownloadRequest(item.getName(), new NoopStreamCallback(this), item.getWidth());
                Response response = (Response) request.execute();
                result = response.isSuccess();
            } else {
                result = true;
            }

        } catch (Exception ex) {
            // Any exception leaves result false, so the callback hears false rather than an error.
            AppLog.log(ex);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (this.callback != null)
            this.callback.onFlag(result);
    }
}
