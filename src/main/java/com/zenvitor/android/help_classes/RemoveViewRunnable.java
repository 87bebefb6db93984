package com.zenvitor.android.help_classes;

import java.util.Calendar;

/**
 * Removes the anchor view from the layout. It then resets TransitionAnimations.startCalendar to
 * now and schedules the next timer callback for the callback's index with the layout's size.
 */
class RemoveViewRunnable implements Runnable {
    final CurlLayoutCallback layoutCallback;

    RemoveViewRunnable(CurlLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void run() {
        layoutCallback.layout.removeView(layoutCallback.anchor);
        TransitionAnimations.startCalendar = Calendar.getInstance();
        TransitionAnimations.scheduleTimerCallback(layoutCallback.handler, layoutCallback.layout.getWidth(), layoutCallback.layout.getHeight(), layoutCallback.index, 0, 1, new HandlerPost(this), false);
    }
}
