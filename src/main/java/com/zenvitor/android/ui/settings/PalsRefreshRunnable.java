package com.zenvitor.android.ui.settings;

class PalsRefreshRunnable implements Runnable {
    final RefreshTask task;

    PalsRefreshRunnable(RefreshTask timerTask) {
        this.task = timerTask;
    }

    @Override
    public void run() {
        // Runs on the view's thread once RefreshTask posts it.
        FacebookPalsFragment.accessLoadPals(this.task.fragment, true, true);
    }
}
