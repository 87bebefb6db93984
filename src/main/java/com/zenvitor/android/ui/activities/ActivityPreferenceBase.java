/*
 * Shared base for preference screens: it binds the volume keys to the music stream and starts
 * analytics on create. It registers itself as the app's current activity only between onResume and
 * onPause.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;

public class ActivityPreferenceBase extends PreferenceActivity {
    public ActivityPreferenceBase() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AnalyticsTracker.init(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.disable();
        AppUtils.getProgramController().setCurrentActivity((Activity) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.enable();
        AppUtils.getProgramController().setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.init(this);
        // The analytics tracker is initialized and its session ended when the screen becomes
        // visible, then started again in onStop.
        AnalyticsTracker.endSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.start(this);
    }
}
