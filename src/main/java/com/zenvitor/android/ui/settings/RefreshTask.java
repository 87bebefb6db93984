package com.zenvitor.android.ui.settings;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final FacebookPalsFragment fragment;

    RefreshTask(FacebookPalsFragment palsFragment) {
        this.fragment = palsFragment;
    }

    @Override
    public void run() {
        // TimerTask runs on a timer thread, so the reload is posted to the view's thread.
        this.fragment.rootView.post(new PalsRefreshRunnable(this));
    }
}
