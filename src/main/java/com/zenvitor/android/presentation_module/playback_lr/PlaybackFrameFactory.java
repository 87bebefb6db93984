package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;

import com.zenvitor.android.presentation_module.PlayTypeNames;
import com.zenvitor.android.presentation_module.common.BasePlayerView;
import com.zenvitor.android.presentation_module.common.PlayerViewRegistry;

public class PlaybackFrameFactory extends PlayerViewRegistry {
    @Override
    public BasePlayerView createView(String type, Context context) {
        BasePlayerView basePlayerView = null;
        // A null type throws here. An unrecognised type returns null. Game playback maps to
        // PlaybackLrPanel, while GameQuizPlaybackLrPanel is used for game quiz.
        if (type.equals(PlayTypeNames.getLrPlayback()))
            basePlayerView = new RegularPlaybackLrPanel(context);
        else if (type.equals(PlayTypeNames.getGamePlayback()))
            basePlayerView = new PlaybackLrPanel(context);
        else if (type.equals(PlayTypeNames.getIntermediate()))
            basePlayerView = new PlaceholderPlaybackLrPanel(context);
        else if (type.equals(PlayTypeNames.getGamePlaybackQuiz()))
            basePlayerView = new GameQuizPlaybackLrPanel(context);
        return basePlayerView;
    }
}
