/*
 * Player hooks: bindFrame calls prepare then play, and onSettingsChanged calls stop.
 */
package com.zenvitor.android.presentation_module;

import java.io.InvalidObjectException;

public interface PlaybackCallback {
    void play() throws InvalidObjectException;
    void stop();
    void prepare();
}
