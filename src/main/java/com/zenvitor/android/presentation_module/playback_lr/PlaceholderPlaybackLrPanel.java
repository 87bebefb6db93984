package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.media.PlayerEngine;
import com.zenvitor.android.model.ScrollDirection;
import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PageProgress;
import com.zenvitor.android.presentation_module.common.PlayPage;
import com.zenvitor.android.presentation_module.common.PlayRequest;

@SuppressWarnings("UnusedDeclaration")
public class PlaceholderPlaybackLrPanel extends BasePlayerView implements PlaybackItemListener, MediaProvider
{
    private final ViewGroup rootLayout;
    private TapToContinueFrame placeholderView;

    protected PlaceholderPlaybackLrPanel(Context context)
    {
        super(context);
        // Inflating with this as the root attaches the layout to this view, so the findViewById on
        // the next line can find the root panel.
        LayoutInflater.from(getContext()).inflate(R.layout.control_playbacklrpanel, this);
        rootLayout = (ViewGroup) findViewById(R.id.pnlRoot_PlaybackLrPanel);
        rootLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * Only the first call creates and adds the frame. Later calls see a non-null field and return,
     * so repeated lifecycle calls never add a second copy.
     */
    private void ensurePlaceholder()
    {
        if (placeholderView == null)
        {
            placeholderView = new TapToContinueFrame(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The frame is pinned to the top-left corner at full size.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rootLayout.addView(placeholderView, layoutParams);
        }
    }

    /**
     * No player is ever created, so callers get null for every path, whether or not cachedOnly is
     * set.
     */
    @Override
    public PlayerEngine createPlayer(String path, boolean cachedOnly)
    {
        return null;
    }

    @Override
    public void applyConfiguration(Configuration newConfig)
    {
        // This uses placeholderView without a null check, so it needs bindPlayInfo, stop, resume
        // or release to have run first. The new params also drop the left and top rules set when
        // the frame was created.
        placeholderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void bindPlayInfo(PlayRequest item, boolean multiview)
    {
        ensurePlaceholder();
    }

    @Override
    public void onFrameShown(FrameView c, int time)
    {
    }

    @Override
    public void onStartReached(PlaybackCursor cursor)
    {
    }

    @Override
    public void onItemChanged(PlaybackCursor cursor, PlayPage page, ScrollDirection movement)
    {
    }

    @Override
    public void start()
    {
    }

    @Override
    public void onEndReached(PlaybackCursor cursor)
    {
    }

    @Override
    public void stop()
    {
        ensurePlaceholder();
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
        ensurePlaceholder();
    }

    @Override
    public void release()
    {
        ensurePlaceholder();
    }

    @Override
    public String getKeyType()
    {
        return PlayTypeNames.getIntermediate();
    }

    /**
     * Returns the fixed values (0, 1) every time, because nothing in this panel tracks playback.
     */
    @Override
    public PageProgress getProgressInfo()
    {
        return new PageProgress(0, 1);
    }

    @Override
    public void reset()
    {
    }
}
