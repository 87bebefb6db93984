package com.zenvitor.android.help_classes;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * One step of a scripted swipe: drags a ViewPager (or scrolls another view) by its share of
 * distance pages, then schedules the next step until the duration has passed and tells the
 * listener.
 */
class TouchSwipeRunnable implements Runnable {
    private final int milis;
    private final int duration;
    private final int distance;
    private final View view;
    private final OnFinishListener finishListener;

    TouchSwipeRunnable(int milis, int duration, int distance, View view, OnFinishListener finishListener) {
        this.milis = milis;
        this.duration = duration;
        this.distance = distance;
        this.view = view;
        this.finishListener = finishListener;
    }

    @Override
    public void run() {
        int increments = duration / 15 == 0 ? 1 : duration / 15;
        float step = view.getWidth() * distance / (float) increments;
        int next = milis + duration / increments;
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            if (milis == 0 && !pager.isFakeDragging())
                pager.beginFakeDrag();
            if (pager.isFakeDragging())
                pager.fakeDragBy(-step);
        } else {
            view.scrollBy((int) step, 0);
        }

        if (next < duration && duration / increments > 0) {
            TransitionAnimations.scheduleDelayedCallback(view, duration, next, distance, finishListener, false);
        } else {
            if (view instanceof ViewPager && ((ViewPager) view).isFakeDragging())
                ((ViewPager) view).endFakeDrag();
            if (finishListener != null)
                finishListener.onFinished();
        }
    }
}
