/*
 * Single callback handed to the media cache by PendingFileRequests: when a file finishes, it
 * removes the callbacks queued under that name and calls each one still reachable.
 */
package com.zenvitor.android.servers.central.files;

import android.text.TextUtils;

import com.zenvitor.android.servers.central.Callback;

import java.lang.ref.SoftReference;
import java.util.List;

class CompletionRelay extends Callback {

    final PendingFileRequests owner;

    CompletionRelay(PendingFileRequests owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(MediaFile mediaFile) {
        // The list is removed before the callbacks run, so a callback can issue a new request for
        // the same name and start a fresh load. Callbacks whose soft references were cleared are
        // skipped.
        if (!TextUtils.isEmpty(mediaFile.getName())) {
            List<SoftReference<Callback>> callbacks =
                    owner.pending.remove(mediaFile.getName());
            if (callbacks != null)
                for (SoftReference<Callback> reference : callbacks) {
                    Callback callback = reference.get();
                    if (callback != null)
                        callback.onEvent(mediaFile);
                }
        }
    }

}
