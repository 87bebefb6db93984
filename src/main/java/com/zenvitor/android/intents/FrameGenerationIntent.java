/*
 * Builds the intent that asks ServiceFrameBuilder to generate frames. Its target is that class and
 * its action is "GenerateFrames", and the play settings travel as a Bundle next to a playback type
 * code.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvitor.android.presentation_module.PlaybackType;
import com.zenvitor.android.presentation_module.common.BaseSettings;
import com.zenvitor.android.presentation_module.playback_lr.ServiceFrameBuilder;

public class FrameGenerationIntent extends ActivityIntent {

    private final String playItemKey = "PlayItem";
    private final String typeKey = "Type";

    public FrameGenerationIntent(Context context) {
        super(context);
    }

    public FrameGenerationIntent(Intent intent) {
        super(intent);
    }

    public void setPlayItem(BaseSettings playSettings) {
        // Only the settings' Bundle is stored, so the receiver gets a Bundle from getPlayItem
        // rather than a BaseSettings object.
        getIntent().putExtra(playItemKey, playSettings.getBundle());
    }

    public void setType(PlaybackType typeEnum) {
        getIntent().putExtra(typeKey, typeEnum.code);
    }

    @Override
    protected Class getActivityClass() {
        return ServiceFrameBuilder.class;
    }

    @Override
    public String getAction() {
        return "GenerateFrames";
    }

    public Bundle getPlayItem() { return getIntent().getBundleExtra(playItemKey); }

    public PlaybackType getType() {
        // An unset type reads as PlaybackType.REGULAR.
        return PlaybackType.fromCode(getIntent().getIntExtra(typeKey, PlaybackType.REGULAR.code));
    }
}
