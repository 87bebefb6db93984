/*
 * Once finished, saves and broadcasts the message whatever the outcome, removes itself from the
 * manager by URL and posts one last applyOrder for the removed task.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.help_classes.cache.CacheEntry;
import com.zenvitor.android.servers.messages.Message;

class NotifyingTask extends DownloadTask {
	final DownloadManager manager;
	
	NotifyingTask(DownloadManager manager, Message message, CacheEntry target) {
		super(message, target);
		this.manager = manager;
	}
	
	@Override
	protected void onFinished(boolean success, Message message) {
		DownloadManager.sendAndNotify(manager.server, message);
		
		// null means the entry was already removed, so nothing is posted.
		DownloadTask rescheduled = manager.removeTask(message.getUrl());
		if (rescheduled != null)
			manager.scheduleTask(rescheduled);
	}
}
