/*
 * Runs a deferred payload load and starts session authorization when that load reports failure;
 * run does not use the stored settings activity.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.payload.PayloadSource;

class PendingActionRunnable implements Runnable {

    private final ActivityNavigationSettings activity;
    private final PayloadSource task;
    private final UserSession session;

    /**
     * The session is captured at construction, so run authorizes that session rather than looking
     * up the current one.
     */
    PendingActionRunnable(ActivityNavigationSettings activity, PayloadSource task, UserSession session) {
        this.activity = activity;
        this.task = task;
        this.session = session;
    }

    @Override
    public void run() {
        // A false result from load(true) triggers session.startAuthorize().
        if (!task.load(true))
            this.session.startAuthorize();
    }
}
