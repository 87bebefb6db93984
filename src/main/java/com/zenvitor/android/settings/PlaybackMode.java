/*
 * Playback mode exposing an ElementList state, two support checks, one against BitFlags and one
 * against an ElementList, and getNext, which returns another PlaybackMode, so modes can be
 * chained.
 */
package com.zenvitor.android.settings;

import com.zenvitor.android.data.serialization.ElementList;
import com.zenvitor.android.model.BitFlags;

public interface PlaybackMode {
    public ElementList getState();

    public void copyFrom(PlaybackMode source);

    public boolean supportsItem(BitFlags flags);

    public boolean supportsState(ElementList flags);

    public PlaybackMode getNext();
}
