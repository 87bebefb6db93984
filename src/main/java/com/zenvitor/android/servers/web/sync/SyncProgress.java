/*
 * Counter for one syncSessions pass: total is fixed at construction, and handlers raise done
 * through setDone(getDone() + 1).
 */
package com.zenvitor.android.servers.web.sync;

public class SyncProgress {
	private int total;
	private int done;
    final SessionSyncManager owner;
	public SyncProgress(SessionSyncManager owner, int total, int done) {
		this.owner = owner;
		this.total = total;
		this.done = done;
	}
	
	public int getTotal() {
		return this.total;
	}
	
	public void setDone(int val) {
		this.done = val;
	}
	
	public int getDone() {
		return this.done;
	}
}
