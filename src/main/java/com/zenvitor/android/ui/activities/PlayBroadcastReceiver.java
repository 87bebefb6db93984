/*
 * Receives broadcasts for ActivityPlayForm and turns two actions into playback control:
 * BMFinishedGenerate resumes playback and BMGeneratedCache pauses it. Other actions change
 * nothing.
 */
package com.zenvitor.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayBroadcastReceiver extends BroadcastReceiver {
    final ActivityPlayForm owner;

    PlayBroadcastReceiver(ActivityPlayForm owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("BMFinishedGenerate")) {
            owner.resumePlayback();
        } else if (intent.getAction().equals("BMGeneratedCache"))
            owner.pausePlayback();
    }
}
