/*
 * Runs on a Timer thread and posts a GooglePalsReloadRunnable to the fragment's root view, so the
 * reload runs on that view's UI thread.
 */
package com.zenvitor.android.ui.settings;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final GooglePalsFragment fragment;

    RefreshTimerTask(GooglePalsFragment googlePalsFragment) {
        fragment = googlePalsFragment;
    }

    @Override
    public void run() {
        fragment.rootView.post(new GooglePalsReloadRunnable(this));
    }
}
