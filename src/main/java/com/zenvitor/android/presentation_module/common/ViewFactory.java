/*
 * Contract for building playback pieces. An implementation binds a frame to a PlaybackCallback and
 * a PresentationIntent, and reacts to settings changes given an ExitReason. It also creates the
 * PlayerState for a presentation mode and turns a ContentHolder into the PlayRequest that player
 * views bind.
 */
package com.zenvitor.android.presentation_module.common;

import com.zenvitor.android.intents.PresentationIntent;
import com.zenvitor.android.model.ExitReason;
import com.zenvitor.android.model.PresentationMode;
import com.zenvitor.android.presentation_module.PlaybackCallback;

public interface ViewFactory {
    public void bindFrame(PlaybackCallback listener, PresentationIntent intent);
    public void onSettingsChanged(ExitReason reason);
    public PlayerState createState(PlaybackCallback playFormController,
                                   PresentationMode localeType);
    public PlayRequest createPlayRequest(ContentHolder current);
}
