/*
 * Orders sessions by ascending getSessionId; syncSessions sorts with it so the final element holds
 * the highest id, which becomes the stored last command.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.servers.session.Session;

import java.util.Comparator;

class SessionOrderComparator implements Comparator<Session>
{
    final SessionSyncManager manager;
    
    SessionOrderComparator(SessionSyncManager mgr) {
    	this.manager = mgr;
    }    
    
    public int compareSessions(Session lhs, Session rhs)
    {
        return lhs.getSessionId() - rhs.getSessionId();
    }

    @Override
    public int compare(Session lhs, Session rhs)
    {
        return compareSessions(lhs, rhs);
    }
}
