/*
 * Rechecks a ReactionFeedbackView's feedback timer and then either schedules the next check or
 * updates visibility. While the HUD panel is visible or a dialog is open, an active timer gets
 * start() and then either updateVisibility(false), if the container is hidden, or a reschedule for
 * the remaining time. Otherwise a positive remaining time schedules another run, and every other
 * case calls updateVisibility(true).
 */
package com.zenvitor.android.controllers;

import android.view.View;

class SearchRetryTask implements Runnable {


    final ReactionFeedbackView owner;

    SearchRetryTask(ReactionFeedbackView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.hudPanel.getVisibility() == View.VISIBLE || owner.dialog != null) {
            if (owner.message.getFeedbackTimer().isActive(false)) {
                owner.message.getFeedbackTimer().start();
                if (owner.container.getVisibility() != View.VISIBLE)
                    owner.updateVisibility(false);
                else
                    owner.scheduleUpdate(owner.message.getFeedbackTimer().remainingMillis());
            } else {
                owner.updateVisibility(true);
            }
        } else {
            if (owner.message.getFeedbackTimer().isActive(true)) {

                long time = owner.message.getFeedbackTimer().remainingMillis();
                if (time > 0L)
                    owner.scheduleUpdate(time);
                else
                    owner.updateVisibility(true);
            } else {
                owner.updateVisibility(true);
            }
        }


    }
}
