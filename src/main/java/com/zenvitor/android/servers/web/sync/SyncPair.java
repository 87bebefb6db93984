/*
 * Pairs a local record, null when none exists, with the session that requested its refresh.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.servers.session.Session;

class SyncPair<T>
{
	public final T user;
	public final Session session;
	
	public SyncPair(T user, Session session) {
		this.user = user;
		this.session = session;
	}
}
