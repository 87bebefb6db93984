/*
 * Runs on a background thread and prunes the chat status map it was given down to the chat keys
 * still present in the given id collection. It passes the pruned keys to the message store, bumps
 * the manager's change counter and sends a deletion notification from the updated store. Any
 * failure is logged and not rethrown.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.push.ENotificationReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class MessageDeleteTask implements Runnable {

	final MessageSyncManager manager;
	final Map statuses;
	final Collection ids;
	final NotificationListener listener;
	MessageDeleteTask(MessageSyncManager manager, Map statuses, Collection iids, NotificationListener listener) {
		this.manager = manager;
		this.statuses = statuses;
		this.ids = iids;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// The entries are copied first because the loop removes keys from the same map, and
			// removing while iterating its own entry set would break the iteration.
			List<Map.Entry<String, ?>> buffer = new ArrayList<Map.Entry<String, ?>>(statuses.entrySet());
			List<String> updated = new ArrayList<String>();
			for (Map.Entry<String, ?> pair : buffer) {
				if (!ids.contains(pair.getKey())) {
					statuses.remove(pair.getKey());
					updated.add(pair.getKey());
				}
			}
			MessageStore store = new MessageStore();
			// Uses the same 1 and 6 arguments that loadStatuses uses when it reads the status map.
			store.updateStatuses(updated, new Integer[]{Integer.valueOf(1), Integer.valueOf(6)});
			manager.changeCounter.incrementAndGet();
			MessageSyncManager.sendNotification(ENotificationReason.MESSAGE_DELETED, store, listener);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
