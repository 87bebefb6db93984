package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.authorize.AuthSession;
import com.zenvitor.android.servers.messages.AccessLevelHelper;

/**
 * Runs after the login sessions sync to ensure the access level of the session captured at login.
 */
class SyncCompleteTask implements Runnable {
    final AuthorizeTask task;
    final AuthSession authorization;

    SyncCompleteTask(AuthorizeTask task, AuthSession authorization) {
        this.task = task;
        this.authorization = authorization;
    }

    @Override
    public void run() {
        AccessLevelHelper.ensureAccessLevel(this.authorization);
    }
}
