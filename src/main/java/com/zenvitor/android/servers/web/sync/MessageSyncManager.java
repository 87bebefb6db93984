/*
 * Coordinates syncing between server results and the local MessageStore. Public entry points wrap
 * work in task objects and run them on the shared utility executor, and those tasks call back into
 * the static helpers here. The tasks share two pieces of state. changeCounter is raised by store
 * writes in saveItems, storeMessages and the tasks, and it is reset by fetchPendingUpdates.
 * syncStatuses is replaced by loadStatuses and read by getUnreadCount. Chat-level keys carry the
 * "chat:" prefix from toChatKey, so chat ids must pass through it before any lookup.
 */
package com.zenvitor.android.servers.web.sync;

import android.text.TextUtils;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.smiles.EmoticonReplacer;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.chat.notification.ChatData;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.chat.notification.ItemKey;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.push.ENotificationReason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageSyncManager {

	final NotificationListener listener;
	final Queue<ChatItem> pendingQueue = new ConcurrentLinkedQueue<ChatItem>();
	final UserDao contactLookup = new UserDao();
	/**
	 * Counts changes not yet collected by fetchPendingUpdates; a value of zero means there is
	 * nothing to load.
	 */
	AtomicInteger changeCounter = new AtomicInteger(0);
	/**
	 * This field is volatile because loadStatuses swaps in a whole new map from a worker thread
	 * while getUnreadCount reads it from other threads. Tasks capture the map that is current when
	 * they are submitted.
	 */
	private volatile Map<String, ItemKey> syncStatuses = new HashMap<String, ItemKey>();

	public MessageSyncManager(NotificationListener listener) {
		this.listener = listener;
	}

	/**
	 * For example, chat id "42" becomes "chat:42".
	 */
	private static String toChatKey(String chatId) {
		return "chat:" + chatId;
	}

	/**
	 * The counter is reset with compareAndSet against the value read before loading. If another
	 * thread increments it during the load, the reset fails and the next call loads again. For
	 * example, if the value read is 2 and another write raises it to 3 meanwhile, the counter
	 * stays 3. The method returns null, not an empty list, when there are no changes.
	 */
	public List<ChatItemImpl> fetchPendingUpdates() {
		int flag = changeCounter.get();
		if (flag > 0) {
			MessageStore store = new MessageStore();
			List<ChatItemImpl> buffer = store.loadPending();
			changeCounter.compareAndSet(flag, 0);
			return buffer;
		}
		return null;
	}

	private void syncChatAsync(String itemId, NotificationListener listener, Map<String, ItemKey> statuses) {
		MessageRemovalTask task = new MessageRemovalTask(this, statuses, itemId, listener);
		ExecutorPools.getUtilityExecutor().execute(task);
	}

	public <T extends Message> void submitSync(ChatRoom session, List<T> items, String token, Map<String, User> users) {
		MessageNotifier task = new MessageNotifier(this, session, items, token, users);
		ExecutorPools.getUtilityExecutor().execute(task);
	}

	public void runSync(SyncResult result) {
		MessageSyncTask task = new MessageSyncTask(this, result);
		ExecutorPools.getUtilityExecutor().execute(task);
	}

	public void syncChat(String chatId) {
		syncChatAsync(toChatKey(chatId), listener, syncStatuses);
	}

	/**
	 * Builds the set of chat keys still present in the snapshots; a set ignores duplicate ids.
	 * MessageDeleteTask then removes every other key from syncStatuses. A null or empty collection
	 * does nothing, so it never wipes all statuses.
	 */
	public void syncMessages(Collection<ConversationSnapshot> snapshots) {
		if (snapshots != null && !snapshots.isEmpty()) {
			Set<String> iids = new HashSet<String>();
			for (ConversationSnapshot item : snapshots) {
				iids.add(toChatKey(item.getIcid()));
			}
			syncChatsAsync(iids, listener, syncStatuses);
		}
	}

	private void syncChatsAsync(Collection<String> iids, NotificationListener listener, Map<String, ItemKey> statuses) {
		MessageDeleteTask task = new MessageDeleteTask(this, statuses, iids, listener);
		ExecutorPools.getUtilityExecutor().execute(task);
	}

	/**
	 * Returns the rank of the chat's status entry, or 0 when the chat has no entry.
	 */
	public int getUnreadCount(String chatId) {
		ItemKey key = syncStatuses.get(toChatKey(chatId));
		return (key == null) ? 0 : key.getRank();
	}

	/**
	 * Drains the queue without blocking and returns an empty list when nothing is queued.
	 */
	public List<ChatItem> pollPending() {
		List<ChatItem> result = new ArrayList<ChatItem>();
		ChatItem item = null;
		while ((item = pendingQueue.poll()) != null) {
			result.add(item);
		}
		return result;
	}

	/**
	 * Only a successful insert raises the counter. Null or empty input is skipped, and failures
	 * are logged instead of thrown.
	 */
	final <T extends ChatItem> void saveItems(Collection<T> items, MessageStore store) {
		if (items != null && !items.isEmpty()) {
			try {
				store.insert(items);
				changeCounter.incrementAndGet();
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Replaces the whole status map with a fresh query rather than editing it in place.
	 */
	void loadStatuses(MessageStore store) {
		syncStatuses = store.queryStatuses(1, 6);
	}

	/**
	 * Unlike saveItems, this method does not raise changeCounter.
	 */
	static <T extends ChatItem> void storeAll(List<T> items, MessageStore store) {
		if (items != null && !items.isEmpty()) {
			try {
				store.saveAll(items);
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}

	/**
	 * Keeps items whose protocol is 1 or lower, so protocols 0, 1 and 2 keep only the first two.
	 * The list must not be null.
	 */
	static <T extends ChatItem> List<T> filterVisible(List<T> items) {
		List<T> buffer = new ArrayList<T>(items.size());
		for (T i : items) {
			if (1 >= i.getProtocol())
				buffer.add(i);
		}
		return buffer;
	}

	void storeMessages(Collection<ChatItem> items, MessageStore store) {
		try {
			store.update(items);
			changeCounter.incrementAndGet();
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * Keeps one item per dependsOn key and prefers the lower item id. With ids 9 and then 5 for
	 * the same key, 5 replaces 9; with 5 and then 9, 5 stays.
	 */
	static void keepLatest(ChatItem item, Map<String, ChatItem> buffer) {
		ChatItem ci = buffer.get(item.getDependsOn());
		if (ci == null || ci.getItemId() > item.getItemId()) {
			buffer.put(item.getDependsOn(), item);
		}
	}

	static boolean needsSync(Message m) {
		return m.isEdited() || m.isRead();
	}

	/**
	 * Looks up the status by the item's marker first. Only when that fails does it try each key in
	 * the item's collection, in order, and return the first hit or null.
	 */
	static ChatItemImpl findStatus(ChatItem item, Map<String, ChatItemImpl> statuses) {
		ChatItemImpl ciStatus = statuses.get(item.getMarker());
		if (ciStatus == null) {
			Collection<String> d = item.getCollection();
			if (d != null) {
				for (String depOn : d) {
					ciStatus = statuses.get(depOn);
					if (ciStatus != null)
						break;
				}
			}
		}
		return ciStatus;
	}

	/**
	 * Every item must have chat data. Duplicate user ids collapse in the set.
	 */
	static <T extends ChatItem> Collection<String> collectSenders(Collection<T> items) {
		Set<String> userIds = new HashSet<String>();
		for (T item : items) {
			ChatData cd = item.getChatData();
			userIds.addAll(cd.getUsers());
		}
		return userIds;
	}

	static Map<String, ChatItemImpl> getAllStatuses(MessageStore store) {
		return store.queryItemsByKey(1, 6, 1);
	}

	/**
	 * Reads the unread count and the type-5 items from the given store, so callers refresh or
	 * write the store before calling.
	 */
	static void sendNotification(ENotificationReason reason, MessageStore store, NotificationListener listener) {
		int unreadCount = store.countUnread(1, 6, 1, 1);
		List<ChatItemImpl> items = store.loadByType(5);
		listener.showNotifications(items, unreadCount, reason);
	}

	/**
	 * Does nothing when the chat data has no uid. A uid missing from the map leaves the name and
	 * avatar unchanged.
	 */
	static void applyUserName(ChatItem item, Map<String, User> users) {
		ChatData cd = item.getChatData();
		String uid = cd.getUid();
		if (!TextUtils.isEmpty(uid)) {
			User u = users.get(uid);
			applyUser(cd, u);
		}
	}

	static void applyUser(ChatData cd, User u) {
		if (u != null)
			try {
				cd.setUname(u.getFirstName());
				cd.setAvatar(u.getAvatarUrl());
			} catch (Exception e) {
				AppLog.log(e);
			}
	}

	static String encodeSmiles(String input) {
		return SpanUtils.replaceAll(SmileParser.getPattern(), input, new SmileTextParser());
	}

	static String decodeSmiles(String input) {
		return SpanUtils.replaceAll(SmileParser.SMILE_TAG_PATTERN, input, new EmoticonReplacer());
	}

	/**
	 * Deletes by each item's dependsOn key. Failures are logged and not rethrown.
	 */
	static void deleteMessages(List<ChatItem> items) {
		try {
			List<String> ids = new ArrayList<String>(items.size());
			for (ChatItem item : items)
				ids.add(item.getDependsOn());
			MessageStore mstore = new MessageStore();
			mstore.deleteByIds(ids);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * Builds a fresh status entry for chat ch. It gets a random marker, state 0, and an empty
	 * token when messageId is empty. Type is 6 for chats of type 2 and 1 otherwise.
	 */
	static ChatItemImpl createSyncMessage(ChatRoom ch, Message m, int flags, String messageId, Map<String, User> users) {
		ChatItemImpl ci = new ChatItemImpl();
		ci.setType(ch.getType() == 2 ? 6 : 1);
		ci.setSubtype(m.getFlags());
		ci.setChannel(flags);
		ci.setSender(ch.getChatId());
		ci.setToken((TextUtils.isEmpty(messageId)) ? "" : messageId);
		ci.setDependsOn(toChatKey(ch.getChatId()));
		ci.setMarker(UUID.randomUUID().toString());
		ci.setOrigin("Lch");
		ci.setState(0);
		ChatData cd = ci.getChatData();
		if (ch.getType() == 2 && !TextUtils.isEmpty(ch.getRefName())) {
			cd.setRefName(ch.getRefName());
		}
		AuthorizeBase session = Authorizer.getSession();
        AuthorizeBase senderUser = new AuthorizeBase(users.get(m.getExtra()));
		// Notify is 1 when the current session owns the chat, when the sender's public profile has
		// feature 64, or when chat flag bit 0x20 is set. Only a read level of 1 combined with a
		// message size above 1 gives 0.
		if (ch.getOwnerId() == session.getId() || senderUser.getPublicProfile().hasFeature(64)) {
			ci.setNotify(1);
		} else if ((ch.getFlags() & 0x20) != 0) {
			ci.setNotify(1);
		} else {
            int readLevel = ch.readLevelOf(session.getName());
            if (readLevel == 1) {
                if (m.getSize() > 1)
                    ci.setNotify(0);
                else
                    ci.setNotify(1);
            } else {
                ci.setNotify(1);
            }
		}
		return ci;
	}

	/**
	 * An empty id collection skips the lookup and returns a new empty map.
	 */
	static Map<String, User> lookupUsers(Collection<String> userIds, UserDao contactLookup) {
		return (userIds.size() > 0) ? contactLookup.loadByKeys(userIds, true) : new HashMap<String, User>();
	}

	/**
	 * Both topic flags must be set before the settings text is used. The per-topic text wins, and
	 * an empty one falls back to the default value. Only a null name falls back to the message
	 * text.
	 */
	static String resolveDisplayName(Message message, String topicId) {
		String name = null;
		int requiredFlags = PermissionFlags.TOPIC_HAS_NAME | PermissionFlags.TOPIC_USE_SETTINGS;
		if ((message.getFlags() & requiredFlags) == requiredFlags) {
			StringSettings mset = message.getPayload(false).getTexts();
			name = mset.get(topicId);
			if (TextUtils.isEmpty(name)) {
				name = mset.getValue();
			}
		}
		return (name == null) ? ChatGroupManager.messageText(message) : name;
	}
}
