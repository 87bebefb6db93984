/*
 * Returns the automated-tests screen to its idle state when run: it releases the keep-screen-on
 * flag, turns the action button back into a green start button, shows the final elapsed time,
 * stops the periodic tick and re-enables the four input fields.
 */
package com.zenvitor.android.ui.activities;

import android.view.WindowManager;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.DateUtils;

class AutomatedTestsStopTask implements Runnable {
    private final ActivityAutomatedTests activity;

    AutomatedTestsStopTask(ActivityAutomatedTests activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.actionButton.setBackgroundResource(R.drawable.skin_btn_green);
        activity.actionButton.setText(R.string.start);
        // Elapsed time is the current clock minus startTime in milliseconds; for example, 65000 ms
        // since start is passed to formatDuration.
        activity.timeView.setText(DateUtils.formatDuration(System.currentTimeMillis() - activity.startTime));
        activity.handler.removeCallbacks(activity.tickTask);
        activity.emailField.setEnabled(true);
        activity.passwordField.setEnabled(true);
        activity.pulseIdAsiaField.setEnabled(true);
        activity.pulseIdChinaField.setEnabled(true);
    }
}
