package com.zenvitor.android.ui.settings;

class RefreshRunnable implements Runnable {
    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask timerTask) {
        this.task = timerTask;
    }

    @Override
    public void run() {
        // Runs on the view's thread once RefreshTimerTask posts it.
        this.task.fragment.loadPals(true, true);
    }
}
