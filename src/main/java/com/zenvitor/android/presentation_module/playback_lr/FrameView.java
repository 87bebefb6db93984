/*
 * Abstract base for the views that show one playback page. bind stores the page, paints the
 * background from the page's start index and hands off to the subclass's bindContent. When a view
 * is shown, startPlayback restarts the media at path and reports its duration through
 * updatePosition. updatePosition calls onProgress and notifies the MediaProvider, unless the view
 * is locked. The selected flag is what FrameViewPool reads to decide whether a view is free for
 * reuse.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.zenvitor.android.help_classes.FontUtils;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.presentation_module.common.PointerSettings;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PresentationTextView;
import com.zenvitor.android.presentation_module.common.TextStyle;

import java.io.File;

public abstract class FrameView extends RelativeLayout {
    /**
     * Shared by every instance and incremented on each construction, so views get ids 0, 1, 2 and
     * so on in creation order.
     */
    private static int idCounter;

    public abstract void onProgress(int progress);

    public abstract void applyConfiguration(Configuration configuration);

    private boolean selected;
    private boolean hidePointer;
    private int currentInterfaceOrientation;
    protected PlayPage frame;
    protected MediaProvider mediaManager;

    public FrameView(Context context) {
        super(context);
        setId(idCounter++);
    }

    protected static float SCALE = 0.2f;
    protected String path;
    protected PointerSettings overlay;
    protected Integer position;
    protected boolean locked;

    /**
     * Assumes the bound frame is a FramePage. Split mode is enabled only for WORD_SPLIT
     * frames.
     */
    protected void applyTextStyle(PresentationTextView textView) {
        // Throws ClassCastException when the bound page is not a FramePage.
        FramePage fwb = (FramePage) frame;
        TextStyle ts = new TextStyle(
                fwb.getTitle(),
                fwb.getColor(),
                fwb.getStartOffset(),
                fwb.getEndOffset(),
                fwb.getFontName(),
                fwb.getTypeFlags(),
                fwb.getStartIndex(),
                FontUtils.pointsToPixels(fwb.getVolume()),
                fwb.getProvider(),
                fwb.isDoubleSpace(),
                fwb.isFlagged());
        ts.setSplitMode(fwb.getSourceInfo() == ExerciseType.WORD_SPLIT);
        textView.setPointerSettings(fwb.getView());
        textView.setTextAttributes(ts);
    }

    private void startPlayback() {
        // With no media, -1 is reported as the duration, so the subclass and the listener are
        // still told the frame was shown.
        if (path == null || path.length() == 0) {
            updatePosition(-1);
            return;
        }
        PlayerEngine pe = mediaManager.createPlayer(path, false);
        // Seeking to 0 before starting makes every show play from the beginning.
        pe.seekPlayback(0);
        pe.startPlayback();
        // The duration is read after playback starts and then passed on as the progress value.
        int duration = getMediaPlayerDuration();
        updatePosition(duration);
    }

    protected void notifyListener(Integer position) {
        // Without a MediaProvider, the change is only reported to the subclass through onProgress.
        if (mediaManager != null)
            mediaManager.onFrameShown(this, position);
    }

    public boolean isInUse() {
        return selected;
    }

    public boolean bind(PlayPage pageBase, Integer position) {
        if (frame != pageBase)
            frame = pageBase;
        // The background is set on every call, even when the same page is bound again.
        setBackgroundColor(pageBase.getStartIndex());
        this.position = position;
        // The result comes from the subclass's bindContent.
        return bindContent();
    }

    public PlayPage getFrame() {
        return frame;
    }

    protected void updatePosition(int duration) {
        // While locked, neither onProgress nor the listener is called.
        if (locked)
            return;
        onProgress(duration);
        notifyListener(duration);
    }

    public void refreshDuration(int duration) {
        // The argument is replaced by a fresh read from the player, so callers cannot supply their
        // own duration.
        duration = getMediaPlayerDuration();
        updatePosition(duration);
    }

    public abstract boolean bindContent();

    public boolean isHidePointer() {
        return hidePointer;
    }

    public void onShow() {
        // Restarts the media from position 0 and reports its duration, or -1 when there is no
        // path.
        startPlayback();
    }

    public void onHide() {
        startPlayback();
    }

    public void pause() {
        // With no path or no MediaProvider, there is no player to pause.
        if (path == null || mediaManager == null)
            return;
        PlayerEngine pbe = mediaManager.createPlayer(path, false);
        pbe.pausePlayback();
    }

    public abstract ExerciseType getFrameType();

    protected int getMediaPlayerDuration() {
        // Returns -1 when no path is set. Otherwise the player created for the path reports the
        // file's length.
        return path == null ? -1 : mediaManager.createPlayer(path, false).getFileDuration(path);
    }

    public int get_currentInterfaceOrientation() {
        return currentInterfaceOrientation;
    }

    public void loadPath() {
        if (frame != null) {
            // path is set only when the description names an existing file. In every other case
            // path keeps its previous value.
            String desc = ((FramePage) frame).getDescription();
            if (desc != null && desc.length() > 0 && new File(desc).exists())
                path = desc;
        }
    }

    public void deselect() {
        // Marks the view as free, so FrameViewPool.obtainView can hand it out again.
        selected = false;
    }

    public void select() {
        // A selected view is skipped by FrameViewPool.obtainView, so callers should select a view
        // they take from the pool.
        selected = true;
    }

    public void setHidePointer(boolean value) {
        this.hidePointer = value;
    }

    public void set_currentInterfaceOrientation(int currentInterfaceOrientation) {
        this.currentInterfaceOrientation = currentInterfaceOrientation;
    }
}
