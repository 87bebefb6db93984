/*
 * Stream reader that ignores the body, so AudioCheckTask's download only reports whether the
 * request succeeded.
 */
package com.zenvitor.android.cache;

import com.zenvitor.android.net.response.StreamReader;

import java.io.InputStream;

class NoopStreamCallback implements StreamReader {
    final AudioCheckTask task;

    NoopStreamCallback(AudioCheckTask task) {
        this.task = task;
    }

    @Override
    public void read(InputStream in, int contentLen) {
    }
}
