/*
 * Runs on a background thread and merges one SyncResult into the local MessageStore. It sorts each
 * entry into new rows, updated status rows or skipped rows, then writes them in that order. After
 * writing, it reloads the manager's status map and, if something notable changed, notifies the
 * listener. The result's hasMore flag marks a partial page: it filters entries, starts the stream,
 * and suppresses deletions, user names and group updates until the final page.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.chat.notification.ChatData;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.push.ENotificationReason;
import com.zenvitor.android.servers.push.NotificationEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MessageSyncTask implements Runnable {

	final MessageSyncManager manager;
	final SyncResult request;
	MessageSyncTask(MessageSyncManager manager, SyncResult request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// On a partial page, only items with protocol 1 or lower are processed.
			List<ChatItem> items = (request.isHasMore()) ? MessageSyncManager.filterVisible(request.getEntries()) : request.getEntries();
			// A final page that reports changes first deletes the rows keyed by these items'
			// dependsOn keys; after that the items are re-added below.
			if (!request.isHasMore() && request.isChanged()) {
				MessageSyncManager.deleteMessages(items);
			}
			boolean needNotification = true;
			try {
				// Defaults to true when the settings flags cannot be read.
				needNotification = (Authorizer.getSession().getSettings().getPushNotificationState() & 1) != 0;
			} catch (Exception ignored) {}
			ENotificationReason reason = ENotificationReason.NONE;
			MessageStore store = new MessageStore();
			// An empty result with changes still refreshes the statuses, so deletions show up in
			// unread counts and notifications.
			if (items.size() == 0) {
				if (request.isChanged()) {
					manager.loadStatuses(store);
					if (needNotification)
						MessageSyncManager.sendNotification(ENotificationReason.MESSAGE_DELETED, store, manager.listener);
					if (manager.listener != null)
						manager.listener.notifyChatStateChanged();
				}
			} else {
				Collection<String> allSenders = MessageSyncManager.collectSenders(items);

				Map<String, User> users = MessageSyncManager.lookupUsers(allSenders, manager.contactLookup);
				Map<String, ChatItemImpl> statuses = MessageSyncManager.getAllStatuses(store);
				if (request.isHasMore()) {
					ChatServiceFacade.startStream();
				}
				List<ChatItem> newItems = new ArrayList<ChatItem>();
				Set<ChatItem> replace = new HashSet<ChatItem>();
				Map<String, ChatItem> updated = new HashMap<String, ChatItem>();
				// Non-group items never change the reason. They are either inserted with state 2
				// or have an existing status moved to state 2, and both cases raise the change
				// counter.
				for (ChatItem item : items) {
					ChatItemImpl ciStatus = MessageSyncManager.findStatus(item, statuses);
					if (!item.isGroupChat()) {
						if (ciStatus == null) {
							item.setState(2);
							newItems.add(item);
							manager.changeCounter.incrementAndGet();
						}
						else if (ciStatus.getState() != 2) {
							ciStatus.setState(2);
							replace.add(ciStatus);
							manager.changeCounter.incrementAndGet();
						}
						continue;
					}
					// Group items also record the lowest item id per chat key, and those are
					// written only on the final page.
					MessageSyncManager.keepLatest(item, updated);
					if (ciStatus == null) {
						// New private group messages get their text run through smile encoding,
						// preview shortening and decoding, and they set the reason to MESSAGE_NEW.
						if (item.isGroupChat() && item.isPrivate()) {
							ChatData cd = item.getChatData();
							for (NotificationEntry msg : cd.getItems()) {
								String text = MessageSyncManager.encodeSmiles(msg.getMessage());
								text = ChatGroupManager.previewText(item.getSubtype(), text);
								text = MessageSyncManager.decodeSmiles(text);
								msg.setMessage(text);
							}
							if (!request.isHasMore()) {
								MessageSyncManager.applyUserName(item, users);
							}
							reason = ENotificationReason.MESSAGE_NEW;
						}
						// With push notifications off, new group items are stored with state 1
						// instead of their incoming state.
						if (!needNotification)
							item.setState(1);
						newItems.add(item);
					} else if (ciStatus.getMarker().equals(item.getMarker())) {
						ciStatus.setItemId(item.getItemId());
						replace.add(ciStatus);
					} else if (ciStatus.getItemId() <= 0 || ciStatus.getItemId() == item.getItemId()) {
						if (ciStatus.getItemId() <= 0) {
							ciStatus.setItemId(item.getItemId());
							replace.add(ciStatus);
							continue;
						}
						continue;
					}
					else {
						item.setState(2);
						newItems.add(item);
						manager.changeCounter.incrementAndGet();
						if (reason == ENotificationReason.NONE) {
							reason = ENotificationReason.MESSAGE_DELETED;
						}
					}
				}
				// Reloading the statuses comes after all writes, so the notification and unread
				// counts read the merged state.
				manager.saveItems(replace, store);
				MessageSyncManager.storeAll(newItems, store);
				if (!request.isHasMore() && !updated.isEmpty()) {
					manager.storeMessages(updated.values(), store);
				}
				manager.loadStatuses(store);
				if (!reason.isEmpty()) {
					if (needNotification)
						MessageSyncManager.sendNotification(reason, store, manager.listener);
					if (manager.listener != null)
						manager.listener.notifyChatStateChanged();
				}
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
