/*
 * Holds bitmap sinks through soft references and reuses empty slots, so the list does not grow as
 * views are rebound. One lazily made callback fans each loaded bitmap out to the live sinks.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.help_classes.DrawableCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SoftReferenceList<T extends BitmapSink> {
    List<SoftReference<T>> listeners = new ArrayList<>();

    private DrawableCallback drawableListener;

    public DrawableCallback getDrawableListener() {
        if (drawableListener == null)
            drawableListener = new SoftListDrawableListener(this);
        return drawableListener;
    }

    public void add(T listener) {
        // Fills the first slot whose referent is gone, whether it was reclaimed or removed, before
        // appending; for example, [A, empty, B] plus C becomes [A, C, B].
        if (!replace(null, listener)) {
            listeners.add(new SoftReference<T>(listener));
        }
    }

    public boolean replace(T listener, T replacement) {
        // Compares by identity and replaces only the first match; it returns false when nothing
        // matched.
        boolean found = false;
        for (int i = 0; i < listeners.size(); i++) {
            SoftReference<T> sref = listeners.get(i);
            if (sref.get() == listener) {
                listeners.set(i, new SoftReference<T>(replacement));
                found = true;
                break;
            }
        }
        return found;
    }

    public void remove(T listener) {
        // Leaves an empty slot instead of shrinking the list; a later add reuses it.
        replace(listener, null);
    }
}
