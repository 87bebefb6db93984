/*
 * Runs one syncSessions pass at background thread priority, logging any exception, then runs the
 * callback if one was given, whether or not the pass threw, on the same worker thread.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.AppLog;

import java.util.List;

class SyncRunnable implements Runnable {
	final SessionSyncManager manager;
	final List sessions;
	final Runnable callback;
	SyncRunnable(SessionSyncManager mgr, List lst, Runnable callback)
	{
		this.sessions = lst;
		this.manager = mgr;
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		try
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			this.manager.syncSessions(this.sessions);
		}
		catch(Exception ex)
		{
			AppLog.log(ex);
		}
		
		if (this.callback != null)
			this.callback.run();
	}
}
