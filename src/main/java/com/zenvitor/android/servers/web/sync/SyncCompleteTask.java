/*
 * Callback that AuthorizeTask passes to the background session sync, so the user's access level is
 * ensured only after those sessions are applied.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.servers.messages.AccessLevelHelper;

class SyncCompleteTask implements Runnable {
    final AuthorizeTask task;
    final UserSession authorization;

    SyncCompleteTask(AuthorizeTask task, UserSession authorization) {
        this.task = task;
        this.authorization = authorization;
    }

    @Override
    public void run() {
        AccessLevelHelper.ensureAccessLevel(this.authorization);
    }
}
