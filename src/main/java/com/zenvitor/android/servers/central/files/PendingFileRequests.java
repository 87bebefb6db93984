/*
 * Coalesces media loads by name. The first request for a name starts one MediaCache.loadAudio call
 * with the shared relay. Later requests for the same name only queue their callbacks, and the
 * relay calls them all when the load reports back.
 */
package com.zenvitor.android.servers.central.files;

import android.text.TextUtils;

import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.servers.central.Callback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds off duplicate cache requests for media files.
 */
public class PendingFileRequests {

    final Map<String, List<SoftReference<Callback>>> pending =
            new HashMap<>();

    private final Callback relay =
            new CompletionRelay(this);

    public void request(MediaFile mediaFile, Callback callback) {
        String name = mediaFile.getName();
        // A file without a name cannot be keyed, so its callback is called at once and nothing is
        // loaded.
        if (TextUtils.isEmpty(name)) {
            callback.onEvent(mediaFile);
        } else if (pending.containsKey(name)) {
            // Callbacks are held by soft reference, so one collected before completion is never
            // called.
            pending.get(name).add(new SoftReference<>(callback));
        } else {
            List<SoftReference<Callback>> callbacks = new ArrayList<>();
            callbacks.add(new SoftReference<>(callback));
            pending.put(name, callbacks);
            MediaCache.loadAudio(mediaFile, relay);
        }
    }

}
