package com.zenvitor.android.help_classes;

import com.zenvitor.android.curl.PageCurlView;

import java.util.TimerTask;

/**
 * One step of a page curl: moves the curl by its share of the duration, then schedules the next
 * step until the duration has passed and tells the listener.
 */
class SwipeTimerTask extends TimerTask {
    private final PageCurlView host;
    private final int milis;
    private final int duration;
    private final int distance;
    private final int viewWidth;
    private final int viewHeight;
    private final OnFinishListener finishListener;

    SwipeTimerTask(PageCurlView host, int milis, int duration, int distance, int viewWidth, int viewHeight, OnFinishListener finishListener) {
        this.host = host;
        this.milis = milis;
        this.duration = duration;
        this.distance = distance;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.finishListener = finishListener;
    }

    @Override
    public void run() {
        int increments = duration / 25 == 0 ? 1 : duration / 25;
        int next = milis + duration / increments;
        host.setProgress(duration > 0 ? distance * Math.min(1f, next / (float) duration) : distance);
        if (next < duration && duration / increments > 0)
            TransitionAnimations.scheduleTimerCallback(host, viewWidth, viewHeight, duration, next, distance, finishListener, false);
        else if (finishListener != null)
            finishListener.onFinished();
    }
}
