package com.zenvitor.android.phrases;

import com.zenvitor.android.media.AudioPlayer2;

/**
 * Gives access to the AudioPlayer2 used for playback.
 */
public interface MediaProvider {
    AudioPlayer2 getMediaLoader();
}
