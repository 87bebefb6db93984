/*
 * Runnable that removes each session's member from UserDao's user cache and then passes all the
 * sessions to outer.writeAll with a SessionDeleteBinder and id -2. A DbException from the write is
 * logged rather than thrown, so UserDao.deleteSessionUsers never receives that exception from the
 * task.
 */
package com.zenvitor.android.database.tables;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.session.Session;

import java.util.Collection;

class DeleteUsersTask implements Runnable {
    final Collection sessions;
    final UserDao outer;

    DeleteUsersTask(UserDao outer, Collection sessions) {
        this.outer = outer;
        this.sessions = sessions;
    }

    @Override
    public void run() {
        // Each element must be a Session or the cast throws. The cache is cleared before the
        // write, so the keys stay uncached even if the write then fails.
        for (Object object : sessions) {
            Session session = (Session) object;
            UserDao.userCache.remove(session.getMemberA());
        }
        try {
            outer.writeAll(sessions, new SessionDeleteBinder(), -2);
        } catch (DbException ex) {
            AppLog.log(ex);
        }
    }
}
