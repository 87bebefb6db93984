package com.zenvitor.android.ui.settings;

class GooglePalsReloadRunnable implements Runnable {
    final RefreshTimerTask task;

    GooglePalsReloadRunnable(RefreshTimerTask refreshTimerTask) {
        task = refreshTimerTask;
    }

    @Override
    public void run() {
        // Runs on the UI thread; reloads with both flags set.
        task.fragment.reload(true, true);
    }
}
