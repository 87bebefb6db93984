/*
 * Keeps the device's chat rooms, messages and per-chat flags in step with the chat server for a
 * ChatService, and reports changes to the UI as local broadcasts with action "ChatStateChanged"
 * and an int "What" code (4, 16, 64 or 256 here). Outgoing work collects in queues: messages, chat
 * ids whose tags must be sent, and chat flag states. drainPending, buildTagsJson and drainStates
 * empty these queues, and restorePending and restoreStates put entries back. Server answers come
 * in through applySuccess, applyConversations and applyData, which write to the message,
 * group-message, chat-room and user stores. Errors pass through handleServiceError, where two
 * resettable counters choose between retrying, broadcasting a state and restarting the stream.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.LoginRequiredException;
import com.zenvitor.android.chat.message.ChatMemberInfo;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.GroupMessageStore;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ResettableCounter;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.config.ChatEndpoints;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.network.request.CreateChatRoomRequest;
import com.zenvitor.android.network.request.ReportUserRequest;
import com.zenvitor.android.network.request.StartStreamRequest;
import com.zenvitor.android.network.request.UpdateStreamRequest;
import com.zenvitor.android.net.response.ContactInfoResponse;
import com.zenvitor.android.net.response.DataResponse;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.AccessLevelHelper;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ChatSettings;
import com.zenvitor.android.servers.messages.ConversationEntry;
import com.zenvitor.android.servers.messages.ConversationInfo;
import com.zenvitor.android.servers.messages.ConversationMap;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.LevelData;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.OutgoingQueue;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.StringIntegerPair;
import com.zenvitor.android.servers.messages.UserStatus;
import com.zenvitor.android.servers.download.DownloadManager;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.ChatService;
import com.zenvitor.android.servers.web.WebException;
import com.zenvitor.android.ui.activities.ActivityAutomatedTests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSyncManager {

	/**
	 * Returned by createChatFromRequest on every failure path, so callers get null when no chat id
	 * was obtained.
	 */
	public final static String NONE = null;
	 /**
	  * Counter of 10 used by handleUnknownError; when its decrementAndCheck fails, it is reset and
	  * the chats and stream are restarted.
	  */
	 final ResettableCounter throttleLong;
	private Runnable notifyTask;
	private LocalBroadcastManager localBroadcast;
	private final DownloadManager notifier;
	final MessageDao messageStore;
	final ChatService chatService;
	private Runnable syncTask;
	/**
	 * Holds -1 until a sync is recorded; getSyncAgeMillis subtracts it from System.nanoTime(), so
	 * any value stored here must be a nanoTime reading.
	 */
	AtomicLong lastSyncTime;
	/**
	 * Single-thread executor, so work handed to submitChats runs one task at a time in submission
	 * order.
	 */
	final ScheduledExecutorService scheduler;
	AtomicReference<String> lastChatId;
	private final ChatRoomDao contactStore;
	/**
	 * Counter of 5 used by handleSessionLost to decide between rescheduling a poll and
	 * broadcasting State 2; dispatchMessage and showError reset it.
	 */
	private final ResettableCounter throttleShort;
	/**
	 * Concurrent queue of outgoing messages, filled by flushPending, restorePending and
	 * handleResult and emptied by drainPending.
	 */
	final Queue<Message> pendingMessages;
	 final GroupMessageStore groupStore;
	ChatEndpoints userData;
	/**
	 * Plain LinkedList, filled by addPending and pruned by expireOldMessages.
	 */
	private LinkedList<Message> pendingUpdates;
	private final UserDao userStore;
	private Queue<String> pendingTags;


	private Queue<StringIntegerPair> pendingStates;
	/**
	 * Checker for the GROUP_CHAT type; restorePending uses it to keep messages of that type out of
	 * the outgoing queue.
	 */
	protected final PermissionFlags groupChats;
	/**
	 * Checker for the DIRECT_CHAT type; messages that pass it live in groupStore as
	 * ChatMessageLocal rather than in messageStore.
	 */
	protected final PermissionFlags directChats;
	
	public ChatSyncManager(ChatService chatService) {
		this.directChats = new PermissionFlags(PermissionFlags.DIRECT_CHAT);
		this.groupChats = new PermissionFlags(PermissionFlags.GROUP_CHAT);
		this.messageStore = new MessageDao();
		this.groupStore = new GroupMessageStore();
		this.contactStore = new ChatRoomDao();
		this.userStore = new UserDao();
		this.pendingMessages = new ConcurrentLinkedQueue<>();
		this.lastChatId = new AtomicReference<>();
		this.throttleShort = new ResettableCounter(5);
		this.throttleLong = new ResettableCounter(10);
		this.pendingUpdates = new LinkedList<>();
		this.lastSyncTime = new AtomicLong(-1);
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.pendingTags = new ConcurrentLinkedQueue<>();
		this.pendingStates = new ConcurrentLinkedQueue<>();
		this.chatService = chatService;
		// The local broadcast manager is obtained from the service, so broadcasts reach only
		// receivers inside this app process.
		this.localBroadcast = LocalBroadcastManager.getInstance(this.chatService);
		// new Handler() binds to the constructing thread's Looper, so this constructor has to run
		// on a thread that has one, such as the main thread.
		this.notifier = new DownloadManager(this, new Handler());
	}


	/**
	 * Builds a member row for one user of a chat: kind becomes the chat row id, title becomes the
	 * read marker and level the last viewed id. The language is the locale of the user's first
	 * sorted native language.
	 */
	private static ChatMemberInfo buildUserInfo(IUser entry, int kind, String title, int level) {
		ChatMemberInfo user = new ChatMemberInfo();
		user.chatId = kind;
		user.userId = entry.getId();
		user.data = "";
		user.state = 0;
		user.type = 0;
		user.language = UserPublicSettings.firstSorted(UserPublicSettings.fromJson(entry.getPublicSettings()).getNativeLanguages()).getLocale();
		user.lastView = level;
		user.marker = title;
		user.userGlobalId = entry.getUserId();
		return user;
	}
	
	/**
	 * Prepares a control packet for a chat: it is addressed by the chat's string id and row id,
	 * stamped with the sending user's row id, and given a fresh random UUID title and a retry
	 * count of -1.
	 */
	private ChatMessage fillMessage(ChatMessage message, ChatRoom chat, User user) {
		message.setSenderName(chat.getChatId());
		message.setKind(chat.getId());
		message.setRoomId(user.getId());
		message.setRetryCount(-1);
		message.setTitle(UUID.randomUUID().toString());
		return message;
	}
	
	/**
	 * A type that passes the DIRECT_CHAT check is looked up in groupStore, and any other type in
	 * messageStore.
	 */
	private Message findMessage(int messageId, int chatId) {
		if (directChats.hasOnly(chatId))
			return groupStore.findById(messageId);
		return messageStore.getById(messageId);
	}
	
	/**
	 * Member rows and statuses use chatStore.getId(), which is read only after
	 * contactStore.saveRecord(chatStore). A null snapshot returns null with nothing stored.
	 */
	private ChatRoom createChat(ConversationSnapshot chat, IUser profile, List<User> users) throws DbException {
		ChatRoom chatStore = null;
		if (chat != null) {
			String chatId = chat.getIcid();
			chatStore = new ChatRoom();
			chatStore.setOwnerId(profile.getId());
			chatStore.setChatId(chatId);
			chatStore.setTitle(chat.getTitle());
			chatStore.setType(chat.getType().intValue());
			chatStore.setAvatarUrl(chat.getVersion());
			chatStore.setCreatedTime(chat.getDate());
			chatStore.setStatusText(chat.getLanguage());
			chatStore.applyFrom(chat);
			contactStore.saveRecord(chatStore);
			List<ChatMemberInfo> info = new ArrayList<>(users.size());
			ConversationMap chatEntries = chat.getReadGuid();
			// Members with no entry in the read map are stored with an empty marker and a last
			// viewed id of 0.
			for (User entry : users) {
				ConversationEntry conv = chatEntries.getConversation(entry.getUserId());
				if (conv != null) {
					info.add(buildUserInfo(entry, chatStore.getId(), conv.getGuid(), conv.getLastViewId()));
				} else
					info.add(buildUserInfo(entry, chatStore.getId(), "", 0));
			}
			contactStore.saveWithDefaults(info);
			Map<String, UserStatus> settings = parseMemberStates(chat.getData());
			if (settings != null && settings.size()>0) {
				String currentUser = Authorizer.getSession().getUser().getUserId();
			
				// Statuses are stamped with the chat row id and the member's user row id before
				// being saved, and only members present in this chat's user list are stamped.
				for (User contact : users) {
					UserStatus status = settings.get(contact.getUserId());
					if (status != null) {
						status.setState(chatStore.getId());
						status.setPriority(contact.getId());
						int flag = status.getAp();
						// only the current user's own setting is applied to the chat flags
						if (flag != 1 && contact.getUserId().equals(currentUser))
							setFlag(chatStore, flag, true);
					}
				}
				contactStore.updateSettings(settings.values());
			}
		}
		return chatStore;
	}
	
	/**
	 * deferred is true only for the notify task and false for the main sync task; each is created
	 * once and cached by getNotifyTask and getSyncTask.
	 */
	private Runnable createSyncTask(boolean deferred) {
		return new SessionSyncThread(this, deferred);
	}
	
	/**
	 * Fills in the sender name of each message from two caches keyed by row id, which are shared
	 * across calls so repeated chats and users hit the store once. A message whose chat or user
	 * row can't be found is dropped from the returned list. Messages that are kept are changed in
	 * place, not copied.
	 */
	private List<Message> resolveChatIds(List<Message> items, Map<Integer, String> chats, Map<Integer, String> users) {
		List<Message> copy = new ArrayList<>(items.size());
		for (Message item : items) {
			// An empty file name means the chat's string id is unknown, so it is taken from the
			// cache or the chat row by the message's kind.
			if (TextUtils.isEmpty(item.getFileName())) {
				String actualId = chats.get(item.getKind());
				if (actualId == null) {
					ChatRoom chat = contactStore.findById(item.getKind());
					if (chat != null) {
						item.setSenderName(chat.getChatId());
						chats.put(item.getKind(), chat.getChatId());
					} else
						continue;
				} else
					item.setSenderName(actualId);
			}
			// Still empty after the chat step means no chat id was found that way, so the sender's
			// user id is taken from the cache or the user row by the message's room id.
			if (TextUtils.isEmpty(item.getSenderName())) {
				String userName = users.get(item.getRoomId());
				if (userName == null) {
					User user = userStore.findById(item.getRoomId());
					if (user != null){
						item.setSenderName(user.getUserId());
						users.put(item.getRoomId(), user.getUserId());
					} else
						continue;
				} else
					item.setSenderName(userName);
			}
			copy.add(item);
		}
		return copy;
	}
	
	/**
	 * Codes 3 and 4 only show a splash error and return normally. Code 9 and any other code go to
	 * handlers that always throw WebException.
	 */
	final void handleServiceError(int code) throws WebException {
		switch (code) {
			case 3:
				showError(chatService.getString(R.string.another_device_connected_to_account));
				break;
			case 4:
				showError(chatService.getString(R.string.account_has_new_password));
				break;
			case 9:
				handleSessionLost();
				break;
			default:
				handleUnknownError();
				break;
		}
	}
	
	/**
	 * The chat id and field type (1 from markHidden, 2 from markRead, 3 from markBlocked) are
	 * handed to a ConnectRunner on the shared pool, so the call returns at once.
	 */
	private void executeAsync(String chatId, int fieldType) {
		ExecutorPools.pool.execute(new ConnectRunner(this, chatId, fieldType));
	}
	
	/**
	 * Matches each server answer to the local message it confirms, stores the answers, and records
	 * per chat the ids that were answered. Changed local messages already answered in this batch
	 * are not saved twice. When serverMessages is null or empty, changedMessages are ignored
	 * entirely.
	 */
	final void applySuccess(List<com.zenvitor.android.servers.messages.ChatMessage> serverMessages, List<Message> changedMessages)
			throws DbException {
		if (serverMessages != null && serverMessages.size() != 0) {
			List<Message> updates = new ArrayList<>();
			List<Message> groupUpdates = new ArrayList<>();
			Map<String, Set<Integer>> altrdyUpdated = new HashMap<>();
			PermissionFlags builtIn = new PermissionFlags(PermissionFlags.MEDIA);
			List<Message> fileItems = new ArrayList<>();
			for (com.zenvitor.android.servers.messages.ChatMessage delivery : serverMessages) {
				// The answer names the device's own message by its "tid" (the id it was sent with).
				Message message = findMessage(delivery.getTid(), delivery.getType());
				if (message != null) {
					// The file name holds the chat's string id; when it is missing, the answer's
					// icid supplies it and is also written to the message.
					String roomId = message.getFileName();
					if (TextUtils.isEmpty(roomId)) {
						roomId = delivery.getIcid();
						message.setSenderName(delivery.getIcid());
					}
					Set<Integer> alreadyProcessed = altrdyUpdated.get(roomId);
					if (alreadyProcessed == null) {
						alreadyProcessed = new HashSet<>();
						altrdyUpdated.put(roomId, alreadyProcessed);
					}
					// Messages passing the DIRECT_CHAT check are tracked by their height value
					// instead of their row id.
					if (directChats.hasOnly(message.getLength())) {
						ChatMessageLocal l = (ChatMessageLocal)message;
						l.setAttachment(delivery);
						groupUpdates.add(l);
						alreadyProcessed.add(l.getHeight());
					} else {
						message.setAttachment(delivery);
						updates.add(message);
						// Messages with the LOCAL bit set are saved but don't count toward the
						// chat's last read id.
						if ((message.getLength() & PermissionFlags.LOCAL) == 0)
							alreadyProcessed.add(message.getId());
						// Answered messages whose type passes the MEDIA check are also passed to
						// the download notifier after saving.
						if (builtIn.hasOnly(message.getLength()))
							fileItems.add(message);
					}
				}
			}
			// local changes already answered by the server are skipped
			for (Message change : changedMessages) {
				Set<Integer> alreadyProcessed = altrdyUpdated.get(change.getFileName());
				if (directChats.hasOnly(change.getLength())) {
					ChatMessageLocal copy = (ChatMessageLocal)change;
					if (alreadyProcessed != null && alreadyProcessed.contains(copy.getHeight()))
						continue;
					groupUpdates.add(copy);
				} else {
					if (alreadyProcessed != null && alreadyProcessed.contains(change.getId()))
						continue;
					updates.add(change);
				}
				// Changes saved here that lack bit 1 in their flags get bit 4 added; the skipped
				// changes are left unchanged.
				if ((change.getFlags() & 1) == 0)
					change.setFlags(change.getFlags() | 4);
			}
			messageStore.saveCollection(updates);
			groupStore.saveAll(groupUpdates);
			if (fileItems.size() > 0)
				notifier.enqueueAll(fileItems);
			List<ChatRoom> updatedChats = new ArrayList<>();
			// The highest answered id becomes the chat's last read and last message id. For
			// example, answered ids {9, 12, 15} set both to 15 and read message 15's body for the
			// preview. A broadcast with What 4 is sent for every chat key, even when no chat row
			// was found.
			for (Map.Entry<String, Set<Integer>> e : altrdyUpdated.entrySet()) {
				ChatRoom chat = findChat(e.getKey());
				if (chat != null && e.getValue().size() > 0) {
					Integer maxTimestamp = Collections.max(e.getValue());
					chat.setLastReadId(maxTimestamp);
					chat.setLastMessageId(maxTimestamp);
					ChatMessage message = messageStore.getMessage(chat.getId(), maxTimestamp);
					if (message != null) {
						chat.setLastMessage(message.getBody());
						chat.setLastMessageTime(message.getSenderName());
					}
					SessionManager.clearChat(chat.getChatId());
					addTag(chat.getChatId());
					updatedChats.add(chat);
				}
				Bundle extras = new Bundle();
				extras.putString("ChatId", e.getKey());
				extras.putInt("What", 4);
				extras.putIntegerArrayList("MessageUpdates", new ArrayList<>(e.getValue()));
				broadcast(extras);
			}
			if (updatedChats.size() > 0)
				contactStore.saveBatch(updatedChats);
		}
	}
	
	/**
	 * Null or empty arrays send nothing; otherwise the whole array is broadcast as a string under
	 * What 256.
	 */
	final void applyData(JSONArray tags) {
		if (tags == null || tags.length() == 0)
			return;
		Bundle extras = new Bundle();
		extras.putInt("What", 256);
		extras.putString("Tag", tags.toString());
		broadcast(extras);
	}
	
	// maps a chat setting to the flag bits it controls
	private static int flagBits(int flag) {
		switch (flag) {
			case 1:
				return 24;
			case 2:
				return 8;
			case 3:
				return 16;
		}

		return 0;
	}
	
	private <T extends IUser> List<String> toUserIds(List<T> users) {
		List<String> data = new ArrayList<>();
		for (T user : users)
			data.add(user.getUserId());
		return data;
	}
	
	/**
	 * Sorts the caller's list in place with ChatMessage.COMPARATOR before copying the attachments,
	 * so the request carries them in that order and the caller sees the sorted list.
	 */
	static void applyRequestQueue(UpdateStreamRequest request, List<Message> messages)
			throws JSONException {
		Collections.sort(messages, ChatMessage.COMPARATOR);
		List<com.zenvitor.android.servers.messages.ChatMessage> messageList = new ArrayList<>(messages.size());
		for (Message message : messages)
			messageList.add(message.getAttachment());
		request.setMessages(messageList);
	}
	
	private void syncChat(OutgoingQueue queue, boolean syncMessageId) {
		// OutgoingQueue.isEmpty() is true when requests, files or voice are pending.
		if (queue.isEmpty()) {
			ExecutorPools.pool.execute(new DeferredActionRunner(this, queue, syncMessageId));
		}
	}
	
	/**
	 * Messages of the GROUP_CHAT type are not put back into the outgoing queue.
	 */
	final void restorePending(Collection<Message> messages) {
		if (messages.size() > 0)
			for (Message message : messages)
				if (!groupChats.hasOnly(message.getLength()))
					this.pendingMessages.add(message);
	}

	static <T extends Message> void addAllToQueue(Queue<Message> queue, Iterable<T> items) {
		for (T item : items)
			queue.add(item);
	}

	/**
	 * Returns true only when the flags were written. Setting 1 always clears bits 24 and writes,
	 * even if they were already clear. Other settings return false without writing when the bit is
	 * already in the requested state; for example, flags 0 with setting 2 set become 8 and are
	 * saved. Store errors are logged and give false.
	 */
	private boolean setFlag(ChatRoom chat, int flagId, boolean set) {
		boolean updated = false;
		int flag = flagBits(flagId);
		try {
			if (flagId == 1)
				chat.setFlags(chat.getFlags() & (~flag));
			else if (set) {
				if ((chat.getFlags() & flag) != 0)
					return updated;
				chat.setFlags(chat.getFlags() | flag);
			} else {
				if ((chat.getFlags() & flag) == 0)
					return updated;
				chat.setFlags(chat.getFlags() & (~flag));
			}
			contactStore.updateDefaults(chat);
			updated = true;
		} catch (Exception e) {
			AppLog.log(e);
		}
		return updated;
	}
	
	/**
	 * A failure while delivering one payload is logged and doesn't stop the rest; the payload's
	 * extras are broadcast either way.
	 */
	final void applyConversations(List<ConversationSnapshot> chats) throws DbException {
		ChatDataProcessor processor = new ChatSync(this).setUserSource(contactStore).setChatStore(userStore);
		List<ChatPayload> dataPayload = processor.processMessages(chats);
		if (dataPayload == null || dataPayload.isEmpty())
			return;
		String sessionKey = Authorizer.getSession().getUser().getUserId();
		MessageUpdater updater = new MessageUpdater(this);
		for (ChatPayload payload : dataPayload) {
			try {
				updater.deliverMessagesWithUpdates(payload.chat, processor.getUsers(), payload.chatInfo.getMessages(), sessionKey, payload.extras);
			} catch (Exception e) {
				AppLog.log(e);
			}
			broadcast(payload.extras);
		}
	}


	/**
	 * Session state is cleared for every given id, including ids with no chat row, and messages in
	 * both stores are deleted by the row ids found before the chat rows themselves. Any error is
	 * logged and the What 64 broadcast is then skipped.
	 */
	final void removeContacts(List<String> chatIds) {
		try {
			if (chatIds.size() > 0) {
				List<Integer> ids = new ArrayList<>(chatIds.size());
				for (String id : chatIds) {
					ChatRoom chat = contactStore.findByKey(id);
					if (chat != null) {
						ids.add(chat.getId());
					}
					SessionManager.clearChat(id);
				}
				messageStore.deleteByChatIds(ids);
				groupStore.deleteByChatIds(ids);
				contactStore.deleteByKeys(chatIds);
				notifyStateChanged();
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
	
	/**
	 * Synchronized lazy creation, so every caller shares the single deferred task instance.
	 */
	final synchronized Runnable getNotifyTask() {
		if (this.notifyTask == null)
			this.notifyTask = createSyncTask(true);
		return this.notifyTask;
	}

	final void dispatchMessage(String id) {
		this.chatService.startPolling(id);
		this.throttleShort.reset();
	}

	/**
	 * Empties the tag queue into an object keyed by chat id, holding each chat's version, max time
	 * and subtitle. Repeated ids and ids with no chat row are skipped. Returns null when nothing
	 * was added. An exception stops the drain; the partial object is returned and ids not yet
	 * polled stay queued.
	 */
	final JSONObject buildTagsJson() {
		Set<String> processedTags = new HashSet<>();
		JSONObject tags = null;
		try {
			while (true) {
				String chatId = pendingTags.poll();
				if (chatId == null)
					break;
				if (!processedTags.add(chatId))
					continue;
				ChatRoom mapping = contactStore.findByKey(chatId);
				if (mapping == null){
					continue;
				}
				if (tags == null){
					tags = new JSONObject();
				}
				LevelData data = new LevelData();
				data.setLevelIndex(mapping.getVersion());
				data.setLevelMin(mapping.getMaxTime());
				data.setLevelDescription(mapping.getSubtitle());
				tags.put(chatId, data.toJObject());
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
		return tags;
	}

	/**
	 * The short throttle is reset even when the screen is not shown. The screen is skipped while
	 * ActivityAutomatedTests reports resumed, and the application context stands in when there is
	 * no current activity.
	 */
	final void showError(String message) {
		this.throttleShort.reset();
		if (!ActivityAutomatedTests.resumed.get()) {
			Context currentActivity = AppUtils.getProgramController().getCurrentActivity();
			if (currentActivity == null)
				currentActivity = AppUtils.getContext();
			SplashIntent intent = new SplashIntent(currentActivity);
			intent.setWhat(message);
			AppUtils.getProgramController().show(intent);
		}
	}

	private ChatRoom findChat(String id) {
		return contactStore.findByKey(id);
	}
	
	/**
	 * Polls until the queue is empty, so messages added concurrently may or may not be included in
	 * this batch.
	 */
	final List<Message> drainPending() {
		List<Message> pending = new ArrayList<>();
		while (true) {
			Message next = pendingMessages.poll();
			if (next == null)
				return pending;
			pending.add(next);
		}
	}
	
	/**
	 * Never returns null: empty content, or content that ChatSettings fails to parse, gives an
	 * empty map.
	 */
	private Map<String, UserStatus> parseMemberStates(String content) {
		Map<String, UserStatus> settings;
	ChatSettings contacts;
		
		if (!TextUtils.isEmpty(content)) {
			try {
				contacts = new ChatSettings(content);
				settings = contacts.getSavedMap();
			} catch (Exception e) {
				settings = new HashMap<String, UserStatus>();
			}
		} else
			settings = new HashMap<String, UserStatus>();
		
		return settings;
	}
	
	/**
	 * Clears the polling target first. While the short counter's decrementAndCheck passes, a poll
	 * is scheduled; once it fails, What 16 with State 2 is broadcast instead. WebException is
	 * thrown on both paths.
	 */
	final void handleSessionLost() throws WebException {
		this.chatService.startPolling(null);
		if (this.throttleShort.decrementAndCheck())
			chatService.schedulePoll(true);
		else {
			Bundle extras = new Bundle();
			extras.putInt("What", 16);
			extras.putInt("State", 2);
			broadcast(extras);
		}
		throw new WebException();
	}
	
	/**
	 * The restart happens only when the long counter's check fails, and the counter is reset so
	 * the next ten errors count again. WebException is always thrown.
	 */
	final void handleUnknownError() throws WebException {
		if (!(this.throttleLong.decrementAndCheck())) {
			this.throttleLong.reset();
			ChatServiceFacade.refreshChats();
			ChatServiceFacade.startStream();
		}
		throw new WebException();
	}

	/**
	 * Rebuilds the outgoing queue from the stores, so queued messages that are no longer unsent in
	 * the stores are dropped.
	 */
	final void flushPending() {
		this.pendingMessages.clear();
		List<Message> pending = new ArrayList<>();
		List<Message> group = new ArrayList<>();
		pending.addAll(this.messageStore.getUnsentMessages());
		List<ChatMessageLocal> groupPending = this.groupStore.getPending();
		if (groupPending.size() > 0) {
			// Group-store messages that need an upload go to the download notifier; the rest join
			// the ordinary outgoing queue.
			for (ChatMessageLocal msg : groupPending)
				if (msg.needsUpload())
					group.add(msg);
				else
					pending.add(msg);
		}
		if (pending.isEmpty() && group.isEmpty()){
			return;
		}
		HashMap<Integer, String> chatIds = new HashMap<>();
		HashMap<Integer, String> userIds = new HashMap<>();
		// Both resolve passes share the same id caches, so a chat or user looked up for one list
		// isn't looked up again for the other.
		if (pending.isEmpty() == false) {
			List<Message> resolved = resolveChatIds(pending, chatIds, userIds);
			addAllToQueue(this.pendingMessages, resolved);
		}
		if (group.isEmpty() == false)
			enqueueMessages(resolveChatIds(group, chatIds, userIds));
	}
	
	final StartStreamRequest createAuthRequest() throws LoginRequiredException, JSONException {
		// Stores the preferences in userData as a side effect, so the field is only set once this
		// method has run.
		this.userData = Authorizer.getPreferences();
		StartStreamRequest request = new StartStreamRequest(this.userData);
		request.setUserId(Authorizer.getSession().getUser().getUserId());
		request.setAccessToken(Authorizer.getServerInfo().getToken());
		request.setDeviceId(DeviceInfo.getAndroidId());
		request.setDeviceName(Build.MODEL);
		request.setDeviceOs(2);
		request.setDeviceType(DeviceInfo.getDeviceType().flag);
		request.setDeviceVersion(Build.VERSION.RELEASE);
		request.setScreenFormat(0);
		request.setOs("");
		request.setTimezone(Authorizer.getTimezoneOffsetSeconds());
		request.setVersion(AppInstallInfo.getVersionName());
		request.setLanguage(UserPublicSettings.firstSorted(Authorizer.getSession().getPublicProfile().getNativeLanguages()).getLocale());
		request.setRoomsVersion(new ChatRoomDao().getRoomsVersion());
		// At most the ten most recent chat ids are sent; see getRecentChatIds.
		request.setOtherFlags(getRecentChatIds());
		request.setFeatureType(AccessLevelHelper.getAccessLevel());
		return request;
	}
	
	/**
	 * Entries whose payload timestamp is more than 60000 behind System.nanoTime() are removed, and
	 * their ids are broadcast under What 4 in a single bundle.
	 */
	final void expireOldMessages() {
		if (pendingUpdates.size() == 0)
			return;
		Iterator<Message> messageIt = pendingUpdates.iterator();
		long currentTime = System.nanoTime();
		ArrayList<Integer> localIds = new ArrayList<>();
		while (messageIt.hasNext()) {
			Message item = messageIt.next();
			long age = currentTime - item.getPayload(false).getTimestamp();
			if (age > 60000L) {
				localIds.add(item.getId());
				messageIt.remove();
			}
		}
		if (localIds.size() > 0) {
			Bundle extras = new Bundle();
			extras.putIntegerArrayList("MessageUpdates", localIds);
			extras.putInt("What", 4);
			broadcast(extras);
		}
	}
	
	private void notifyStateChanged() {
		Bundle extras = new Bundle();
		extras.putInt("What", 64);
		broadcast(extras);
	}
	
	/**
	 * JSONObject.put returns the same object, so current ends up as the one map of every drained
	 * pair. A repeated chat id keeps its last value: ("a",2), ("b",3), ("a",1) give
	 * [{"a":1,"b":3}]. Returns null when the queue was empty. After an exception, the pairs
	 * already put are still returned.
	 */
	final JSONArray drainStates() {
		JSONObject states = new JSONObject();
		JSONArray arr = null;
		JSONObject current = null;
		try {
			while (true) {
				StringIntegerPair pair = pendingStates.poll();
				if (pair == null)
					break;
				current = states.put(pair.key, pair.value);
			}
		} catch (Exception e) {
			AppLog.log(e);
		}

		if (current != null) {
			arr = new JSONArray();
			arr.put(current);
		}
		return arr;
	}

	/**
	 * Queues the pairs of an array that drainStates gave back for the next pass, except for a chat
	 * whose flag was queued again meanwhile, so that the newer flag stays the one sent.
	 */
	final void restoreStates(JSONArray states) {
		JSONObject drained = states.optJSONObject(0);
		Iterator<String> it = drained.keys();
		while (it.hasNext()) {
			String chatId = it.next();
			boolean queued = false;
			// Linear scan of the live queue for each key, so the cost grows with the queue length
			// times the number of restored keys.
			for (StringIntegerPair pair : pendingStates)
				queued |= pair.key.equals(chatId);
			if (!queued)
				pendingStates.add(new StringIntegerPair(chatId, drained.optInt(chatId)));
		}
	}

	 
	/**
	 * Synchronized lazy creation of the single non-deferred sync task shared by all callers.
	 */
	public synchronized Runnable getSyncTask() {
		if (this.syncTask == null)
			this.syncTask = createSyncTask(false);
		return this.syncTask;
	}

	
	public Runnable createChatTask(String id) {
		return new MessageSendRunner(this, id);
	}
	
	/**
	 * Returns the new or updated chat's string id, or null (NONE) in three cases: when the service
	 * has no chat id yet (after a 200 ms pause), when fewer than two users are given, and on any
	 * error or non-zero error code. Each member status starts with ap 1, so createChat leaves chat
	 * flags unchanged for the new chat.
	 */
	public String createChatFromRequest(ConversationInfo request) {
		try {
			String contentType = chatService.getChatId();
			if (TextUtils.isEmpty(contentType)) {
				Thread.sleep(200);
				return NONE;
			}
			if (request.users.size() < 2)
				return NONE;
			CreateChatRoomRequest chatRequest = new CreateChatRoomRequest(Authorizer.getPreferences());
			chatRequest.setContentType(contentType);
			chatRequest.setType(request.id);
			chatRequest.setSubType(request.name);
			chatRequest.setUsers(toUserIds(request.users));
			chatRequest.setLanguage(request.lang);
			chatRequest.setPage(request.flags);
			ChatSettings settings = new ChatSettings();
			List<UserStatus> saveData = new ArrayList<>(request.users.size());
			for (IUser user : request.users) {
				UserStatus status = new UserStatus();
				status.setLanguage(user.getUserId());
				status.setLng(UserPublicSettings.firstSorted(UserPublicSettings.fromJson(user.getPublicSettings()).getNativeLanguages()).getLocale());
				status.setAp(1);
				saveData.add(status);
			}
			settings.saveAll(saveData);
			chatRequest.setData(settings);
			ContactInfoResponse request2 = (ContactInfoResponse) chatRequest.execute();
			if (request2.getErrorCode() == 0) {
				ConversationSnapshot chat = request2.getContact();
				if (chat != null) {
					ChatRoom newChat = findChat(chat.getIcid());
					// A chat the server returns that is already stored is refreshed in place
					// instead of being created again with new member rows.
					if (newChat != null){
						newChat.applyFrom(chat);
						contactStore.updateRecord(newChat);
					}else
						newChat = createChat(chat, request.owner, request.users);
					return newChat != null ? newChat.getChatId() : NONE;
				}
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
		return NONE;
	}
	
	public Future<Boolean> submitChats(List<ConversationSnapshot> chats) {
		return getExecutor().submit(new ContactSyncCallable(this, chats));
	}

	/**
	 * Every broadcast in this class goes out as a local broadcast with action "ChatStateChanged";
	 * receivers tell events apart by the "What" extra.
	 */
	public void broadcast(Bundle extras) {
		Intent intent = new Intent().setAction("ChatStateChanged").putExtras(extras);
		localBroadcast.sendBroadcast(intent);
	}
	
	public void addMessage(Message message) {
		List<Message> messages = new ArrayList<>(1);
		messages.add(message);
		notifier.enqueueAll(messages);
	}
	
	/**
	 * A null queue is ignored. Otherwise deferred actions are started first, then any messages it
	 * holds join the outgoing queue.
	 */
	public void handleResult(OutgoingQueue outgoingQueue, boolean async) {
		if (outgoingQueue == null)
			return;
		syncChat(outgoingQueue, async);
		if (outgoingQueue.hasMessages())
			addAllToQueue(this.pendingMessages, outgoingQueue.getMessages());
	}
	
	/**
	 * Setting 1 clears bits 0x18. Setting 2 sets 8 and clears 0x10, but only when 8 was clear.
	 * Setting 3 sets 0x10 only when neither bit was set. Nothing is written when the flags don't
	 * change. With syncImmediate true, the flags are saved but no state is queued and nothing is
	 * sent or broadcast.
	 */
	protected void updateChatFlags(ChatRoom chat, int setFlag, boolean syncImmediate) {
		int syncType = 3;
		int fallbackType = 1;
		if (chat != null) {
			int before = chat.getFlags();
			int after = before;
			if (setFlag == 1)
				after = before & ~0x18;
			else if (setFlag == 2) {
				if ((before & 8) == 0)
					after = (before & ~0x10) | 8;
			} else if (setFlag == 3) {
				if ((before & 0x18) == 0)
					after = before | 0x10;
			}
			if (after != before) {
				try {
					chat.setFlags(after);
					contactStore.updateDefaults(chat);
					if (!syncImmediate) {
						pendingStates.add(new StringIntegerPair(chat.getChatId(), setFlag));
						// the control message type follows from the old and new flag bits; 0 sends none
						if ((after & 8) == 0)
							fallbackType = 0;
						// Traces: from 0, setting 3 gives 0x10 and keeps type 3. From 0, setting 2
						// gives 8 and type 1. From 8, setting 1 gives 0 and type 2, because bit 8
						// was set before.
						if ((after & 0x10) == 0) {
							if ((before & 8) == 0 && (before & 0x10) == 0)
								syncType = fallbackType;
							else
								syncType = 2;
						}
						if (syncType != 0) {
							ChatMessage message = PacketFactory.buildOpenPacket(syncType);
							handleResult(new OutgoingQueue().addRequest(fillMessage(message, chat, Authorizer.getSession().getSessionUser())), true);
							// Session state for the chat is cleared only when the new flags keep
							// bit 8 or 0x10.
							if ((after & 0x18) != 0)
								SessionManager.clearChat(chat.getChatId());
						}
						notifyStateChanged();
					}
				} catch (Exception e) {
					AppLog.log(e);
				}
			}
		}
	}
	
	protected void updateChatFlagsById(String id, int setFlag, boolean syncImmediate) {
		updateChatFlags(contactStore.findByKey(id), setFlag, syncImmediate);
	}
	
	public <T extends Message> void enqueueMessages(Collection<T> messages) {
		notifier.enqueueAll(messages);
	}
	
	/**
	 * Returns false without sending when the service has no chat id yet, and on any error. The
	 * reason is sent as the request version. An empty body sends the title alone; otherwise
	 * "title: body" is sent, e.g. "Spam: repeated links".
	 */
	public boolean sendAlert(String contact, String title, String body, int reason) {
		String contentType;
		boolean success = false;
		contentType = this.chatService.getChatId();
		boolean shouldThrottle = TextUtils.isEmpty(contentType);
		try {
			if (!shouldThrottle) {
				ReportUserRequest request = new ReportUserRequest(Authorizer.getPreferences());
				request.setContentType(contentType);
				request.setVersion(reason);
				request.setUserId(contact);
				if (StringUtils.isEmpty(body))
					body = title;
				else
					body = String.format("%s: %s", title, body);
				request.setReason(body);
				DataResponse response = request.execute();
				success = response != null && response.isSuccess();
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
		return success;
	}
	
	public Runnable createPollTask() {
		return new LoginSyncRunner(this);
	}
	
	protected void addPending(Message message) {
		this.pendingUpdates.add(message);
	}

	public void setLastChatId(String id) {
		this.lastChatId.set(id);
	}

	/**
	 * Keeps only the last ten ids in the collection's iteration order: with 13 ids, entries 3 to
	 * 12 are returned as a sublist of a copy; ten or fewer return the collection itself.
	 */
	public java.util.Collection<String> getRecentChatIds() {
		java.util.Collection<String> ids = Authorizer.getUserStorage().getOtfGuids();
		return ids.size() > 10 ? new ArrayList<>(ids).subList(ids.size()
				- 10, ids.size()) : ids;
	}

	public void addTag(String chatId) {
		this.pendingTags.add(chatId);
	}
	
	/**
	 * Returns 1 only when no sync has been recorded and both counters report being at their limit;
	 * otherwise 0.
	 */
	public int getSyncState() {
		return lastSyncTime.get() < 0 && throttleShort.isAtLimit() && throttleLong.isAtLimit() ? 1 : 0;
	}

	public void markRead(String contact) {
		executeAsync(contact, 2);
	}
	
	/**
	 * Converts the nanosecond age to milliseconds; before any sync, the stored -1 is returned
	 * unchanged.
	 */
	public long getSyncAgeMillis() {
		long synced = lastSyncTime.get();
		return synced >= 0 ? TimeUnit.MILLISECONDS.convert(System.nanoTime() - synced, TimeUnit.NANOSECONDS) : synced;
	}

	public void unmarkRead(String contact) {
		// Every chat row for this key gets setting 2 applied locally and, since syncImmediate is
		// false, queued and sent as well.
		List<ChatRoom> chats = contactStore.findRecordsByKey(contact);
		for (ChatRoom chat : chats)
			updateChatFlags(chat, 2, false);
	}
	
	/**
	 * Keyed by the chat id in the file name, so when one chat has several unsent messages, the
	 * last one in queue order wins. Only messages that are not deleted, not failed and have no
	 * positive id are included.
	 */
	public Map<String, Message> getPendingByChatId() {
		Map<String, Message> chats = new HashMap<>();
		try {
			for (Message message : pendingMessages)
				if (!message.isDeleted() && !message.isFailed() && message.getId() <= 0)
					chats.put(message.getFileName(), message);
		} catch (Exception e) {
			AppLog.log(e);
		}
		return chats;
	}

	public void markBlocked(String contact) {
		executeAsync(contact, 3);
	}

	public ScheduledExecutorService getExecutor() {
		return this.scheduler;
	}

	public void markHidden(String contact) {
		executeAsync(contact, 1);
	}

	public MessageDao getChatStore() {
		return this.messageStore;
	}

	public void unmarkHidden(String contact) {
		// Every chat row for this key gets setting 1 applied, which clears bits 0x18, then queued
		// and sent.
		List<ChatRoom> chats = contactStore.findRecordsByKey(contact);
		for (ChatRoom chat : chats)
			updateChatFlags(chat, 1, false);
	}

	public GroupMessageStore getGroupStore() {
		return this.groupStore;
	}

	/**
	 * Returns null when the key has no chat rows, so callers can tell "no chat" apart from false.
	 * Otherwise it returns true as soon as one row is hidden or locked.
	 */
	public Boolean hasActiveFlags(String userId) {
		List<ChatRoom> sessions = contactStore.findRecordsByKey(userId);
		if (sessions.isEmpty() == false) {
			boolean hidden = false;
			for (ChatRoom session : sessions) {
				if (session.isHidden() || session.isLocked()) {
					hidden = true;
					break;
				}
			}
			return hidden;
		}
		return null;
	}
}
