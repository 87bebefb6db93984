/*
 * Receives the PlayEvents relayed by BasePlayerView.forwardEvent once registered through
 * setPlayForm.
 */
package com.zenvitor.android.presentation_module.common;

public interface PlayFormCallback {
    public void onPlayEvent(PlayEvent event);
}
