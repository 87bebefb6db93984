/*
 * Abstract RelativeLayout base that holds the playback fields every player view shares, while
 * subclasses supply lifecycle, progress, configuration and binding logic. A PlayRequest reaches a
 * view through bindPlayInfo. Events go back out through forwardEvent to the PlayFormCallback set
 * by setPlayForm. The media pool in mediaController is reset and released by releaseMedia. The
 * state field can hold the same PlayerState instance that PlayerViewRegistry hands to every view
 * it creates.
 */
package com.zenvitor.android.presentation_module.common;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.zenvitor.android.media.PlayerPool;
import com.zenvitor.android.presentation_module.playback_lr.FrameViewPool;
import com.zenvitor.android.presentation_module.playback_lr.PlaybackCursor;

public abstract class BasePlayerView extends RelativeLayout {

    public PlayerState state;
    public boolean paused;
    protected int frameNo;
    protected FrameViewPool frameInfo;
    protected PlaybackCursor frameHolder;
    protected PlayFormCallback playForm;
    protected boolean finished;
    protected PlayerPool mediaController;

    protected BasePlayerView(Context context) {
        super(context);
    }

    public boolean isReady() {
        return true;
    }

    public void forwardEvent(PlayEvent o) {
        // Events are dropped silently until setPlayForm has supplied a callback.
        if (playForm != null)
            playForm.onPlayEvent(o);
    }

    public void setPlayerState(PlayerState playerState) {
        if(state != playerState)
            state = playerState;
    }

    public void releaseMedia() {
        // Resets every pooled player before releasing them; with no pool assigned the call does
        // nothing.
        if (mediaController != null) {
            mediaController.resetAll();
            mediaController.releaseAll();
        }
    }

    public abstract PageProgress getProgressInfo();

    public PlaybackCursor getFrameHolder() {
        return frameHolder;
    }

    public int getFrameNo() {
        return frameNo;
    }

    public abstract String getKeyType();

    public abstract void applyConfiguration(Configuration config);

    public abstract void bindPlayInfo(PlayRequest playInfo, boolean allowRecreate);

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    /**
     * Only sets the flag; nothing in this class clears it again.
     */
    public void markFinished() {
        this.finished = true;
    }

    public abstract void resume();

    public abstract void release();

    public abstract void reset();

    public void setPlayForm(PlayFormCallback playForm) {
        this.playForm = playForm;
    }
}
