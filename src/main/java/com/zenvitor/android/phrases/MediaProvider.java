package com.zenvitor.android.phrases;

import com.zenvitor.android.media.ProximityAudioPlayer;

/**
 * Gives access to the ProximityAudioPlayer used for playback.
 */
public interface MediaProvider {
    ProximityAudioPlayer getMediaLoader();
}
