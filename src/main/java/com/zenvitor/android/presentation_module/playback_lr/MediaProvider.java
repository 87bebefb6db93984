/*
 * Builds a PlayerEngine from data and a cued flag, and receives frame-shown notices with a seconds
 * value.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import com.zenvitor.android.media.PlayerEngine;

public interface MediaProvider {
    PlayerEngine createPlayer(String data, boolean cued);
    void onFrameShown(FrameView engine, int seconds);
}
