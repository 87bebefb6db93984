package com.zenvitor.android.ui.settings;

class RefreshRunnable2 implements Runnable {
    final RefreshTimerTask task;

    RefreshRunnable2(RefreshTimerTask refreshTimerTask) {
        task = refreshTimerTask;
    }

    @Override
    public void run() {
        // Runs on the UI thread; reloads with both flags set.
        task.fragment.reload(true, true);
    }
}
