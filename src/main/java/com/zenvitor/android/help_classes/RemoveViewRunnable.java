package com.zenvitor.android.help_classes;

import java.util.Calendar;

/**
 * Removes the anchor view from the layout. It then resets TransitionAnimations.startCalendar to
 * now and schedules the next timer callback for the task's index with the layout's size.
 */
class RemoveViewRunnable implements Runnable {
    final CurlLayoutCallback task;

    RemoveViewRunnable(CurlLayoutCallback layoutattachtask) {
        task = layoutattachtask;
    }

    @Override
    public void run() {
        task.layout.removeView(task.anchor);
        TransitionAnimations.startCalendar = Calendar.getInstance();
        TransitionAnimations.scheduleTimerCallback(task.handler, task.layout.getWidth(), task.layout.getHeight(), task.index, 0, 1, new HandlerPost(this), false);
    }
}
