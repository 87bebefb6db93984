/*
 * Holds one page of chat items, with flags for whether more follow and whether anything changed.
 * Setters return this so calls chain; unset flags read false and unset entries read null.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.chat.notification.ChatItem;

import java.util.List;

public class SyncResult {
	private boolean hasMore;
	private List<ChatItem> entries;
	private boolean changed;

	public SyncResult setEntries(List<ChatItem> entries) {
		this.entries = entries;
		return this;
	}

	public SyncResult setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		return this;
	}

	public List<ChatItem> getEntries() {
		return entries;
	}

	public SyncResult setChanged(boolean changed) {
		this.changed = changed;
		return this;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public boolean isChanged() {
		return changed;
	}
}
