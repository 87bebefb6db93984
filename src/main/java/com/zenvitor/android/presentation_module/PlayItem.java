/*
 * Read-only view over a Bundle that describes one playback item, exposing its id, flags and
 * locale.
 */
package com.zenvitor.android.presentation_module;

import android.os.Bundle;

public class PlayItem {
    /**
     * -1 means the flags have not been read yet; with flags 5, hasFlag(1) and hasFlag(4) are true
     * and hasFlag(2) is false.
     */
    private int flagsCache = -1;
    private final Bundle bundle;

    public PlayItem(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getId() {
        return bundle.getInt("id");
    }

    public boolean hasFlag(int flag) {
        if (flagsCache < 0)
            flagsCache = getFlags();
        return (flagsCache & flag) != 0;
    }

    public int getFlags() {
        return bundle.getInt("flags");
    }

    public String getLocale() {
        return bundle.getString("locale");
    }
}
