/*
 * Turns a batch of conversation snapshots into local chat rows, member rows and status updates,
 * and returns one payload per handled chat. processMessages indexes the snapshots by chat id,
 * builds new ChatRoom rows for chats with no local row, and applies snapshot data to the rows that
 * exist. It looks up missing users first with findByKey and then in one loadByKeys call. New chats
 * then go through syncPrivateChats and existing ones through syncGroupChats, both reading the same
 * snapshot map and user map. Failures of the batch writes after their loops are logged, not
 * thrown, but saveMatching can throw DbException out of processMessages.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.message.ChatMemberInfo;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationEntry;
import com.zenvitor.android.servers.messages.ConversationMap;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.UserStatus;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс синхронизции информации пользователей с БД.
 */
public class ChatSync extends ChatDataProcessor {

	public ChatSync(ChatSyncManager syncManager) {
		super(syncManager);
	}

	/**
	 * Builds a member row. Data, state and type always start empty or zero, and the language
	 * falls back to "en" when the profile has no first language.
	 */
	private static ChatMemberInfo newRecord(IUser user, int chatId, String nextId, int msgId) {
		ChatMemberInfo record = new ChatMemberInfo();
		record.chatId = chatId;
		record.userId = user.getId();
		record.data = "";
		record.state = 0;
		record.type = 0;
		UserPublicSettings profile = UserPublicSettings.fromJson(user.getPublicSettings());
		HelpEntry helpEntry = profile.getFirstPbLanguage();
		if (helpEntry != null)
			record.language = helpEntry.getLocale();
		else
			record.language = "en";
		record.lastView = msgId;
		record.marker = nextId;
		record.userGlobalId = user.getUserId();
		return record;
	}

	/**
	 * Handles chats that already had a local row. The id batches from processMessages hold at most
	 * 40 ids each and go to findByIds one batch at a time. Every user returned is added to
	 * linkedUsers under its user id, so the builders below can look it up by that id.
	 */
	private List<ChatPayload> syncGroupChats(List<ChatRoom> sessions, Map<String, ConversationSnapshot> snapshotMap, Map<String, User> linkedUsers, List<List<Integer>> idLists) {
		for (List<Integer> ids : idLists) {
			List<User> users = getChatStore().findByIds(ids);
			for (User user : users)
				linkedUsers.put(user.getUserId(), user);
		}

		List<ChatPayload> results = new ArrayList<>();
		ChatRoomDao db = getUserSource();
		try {
			// A failed batch save is only logged; statuses and settings below are still built and
			// written.
			db.saveBatch(sessions);
		} catch (Exception e) {
			AppLog.log(e);
		}

		List<ConversationEntry> changeReadRecords = new ArrayList<>();
		List<UserStatus> userSettings = new ArrayList<>();

		//создаем диалоги
		String myUID = Authorizer.getSession().getUser().getUserId();
		for (ChatRoom cs : sessions) {

			ConversationSnapshot snapshot = snapshotMap.get(cs.getChatId());
			List<ConversationEntry> items;
			List<UserStatus> mappedItems;

			//обновление статусов
			items = buildItemsFromList(cs, snapshot, linkedUsers);
			changeReadRecords.addAll(items);

			mappedItems = buildMappedItems(cs, snapshot, linkedUsers);
			for (UserStatus us : mappedItems) {
				// Flags are updated only when this entry's pending or active state differs from
				// the chat's hidden or locked state, for example pending true on a chat that is
				// not hidden.
				if (us.getLanguage().equals(myUID))
					if ((us.isPending() != cs.isHidden()) || (us.isActive() != cs.isLocked()))
						getSettings().updateChatFlags(cs, us.getAp(), true);
			}

			userSettings.addAll(mappedItems);

			// The bundle is added to the payload before What is set, and the payload holds the
			// same Bundle object, so a later What of 1 still reaches it. Chats with no item or
			// status change get no What key.
			Bundle bundle = createChatBundle(cs);
			results.add(new ChatPayload(cs, snapshot, bundle));
			if (mappedItems.isEmpty() && items.isEmpty())
				continue;

			bundle.putInt("What", 1);
		}

		// Each of the two writes has its own try block, so a failed status update does not stop
		// the settings update.
		if (changeReadRecords.size() > 0) {
			try {
				getUserSource().updateStatuses(changeReadRecords);
			} catch (Exception e) {
				AppLog.log(e);
			}
		}

		if (userSettings.size() > 0) {
			try {
				getUserSource().updateSettings(userSettings);
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return results;
	}

	/**
	 * Handles chats that had no local row. saveMatching receives every new chat with a UserMatcher
	 * that sets each chat's owner id from its snapshot's user. It is not caught, so a DbException
	 * here leaves processMessages. A chat whose member list names any user missing from userMap
	 * gets no payload, member rows or status entries.
	 */
	private List<ChatPayload> syncPrivateChats(Map<String, ChatRoom> sessionList, Map<String, ConversationSnapshot> snapshotMap, Map<String, User> userMap) throws DbException {
		ChatRoomDao db = getUserSource();
		db.saveMatching(sessionList.values(), new UserMatcher(this, snapshotMap, userMap));

		String myUID = Authorizer.getSession().getUser().getUserId();
		List<ChatPayload> results = new ArrayList<ChatPayload>(sessionList.size());

		List<ChatMemberInfo> memberRecords = new ArrayList<ChatMemberInfo>();
		List<UserStatus> userSettings = new ArrayList<UserStatus>();

		chats:
		for (ChatRoom cs : sessionList.values()) {

			List<UserStatus> mappedItems;

			ConversationSnapshot snapshot = snapshotMap.get(cs.getChatId());

			// чат пропускается, если хотя бы один участник не найден
			List<User> users = new ArrayList<User>();
			for (String uid : snapshot.getUsers()) {
				User user = userMap.get(uid);
				if (user != null)
					users.add(user);
				else
					continue chats;
			}

			//обновление данных пользователей
			List<ChatMemberInfo> uRecords = buildUserRecords(cs, snapshot, users);
			memberRecords.addAll(uRecords);

			//обновление статусов
			mappedItems = buildUserItems(cs, snapshot, users);
			// buildUserItems may return null, and then the chat still gets a payload but adds no
			// status entries.
			if (mappedItems != null) {
				for (UserStatus us : mappedItems) {
					// Unlike the existing-chat path, flags are set whenever the entry is pending
					// or active, without comparing them to the chat's current state.
					if ((us.isPending() || us.isActive()) && us.getLanguage().equals(myUID))
						getSettings().updateChatFlags(cs, us.getAp(), true);
				}
				userSettings.addAll(mappedItems);
			}

			results.add(new ChatPayload(cs, snapshot, createChatBundle(cs)));
		}

		// Both writes share one try block, so if saving member rows throws, the settings are not
		// written; either failure is only logged.
		try {
			getUserSource().saveWithDefaults(memberRecords);
			getUserSource().updateSettings(userSettings);
		} catch (Exception e) {
			AppLog.log(e);
		}

		return results;
	}

	/**
	 * Gives one member row per user, or an empty list when the snapshot has no read map. A user
	 * with a read entry gets its guid as marker and its last view id; a user without one gets an
	 * empty marker and 0.
	 */
	private static List<ChatMemberInfo> buildUserRecords(ChatRoom cs, ConversationSnapshot snapshot, Collection<User> users) {
		List<ChatMemberInfo> result = new ArrayList<ChatMemberInfo>(users.size());
		ConversationMap rg = snapshot.getReadGuid();
		if (rg != null) {
			for (User user : users) {
				ConversationEntry entry = rg.getConversation(user.getUserId());
				if (entry != null)
					result.add(newRecord(user, cs.getId(), entry.getGuid(), entry.getLastViewId()));
				else
					result.add(newRecord(user, cs.getId(), "", 0));
			}
		}
		return result;
	}

	/**
	 * Returns null both for an empty id list and when loadByKeys throws, so callers must check for
	 * null.
	 */
	private Map<String, User> fetchUsers(List<String> userIds) {
		Map<String, User> users = null;
		if (userIds.size() > 0) {
			try {
				users = getChatStore().loadByKeys(userIds, true);
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		return users;
	}

	/**
	 * Returns null for a null or empty batch, otherwise a list that can be empty. Payloads for new
	 * chats come before those for existing chats.
	 */
	@Override
	public List<ChatPayload> processMessages(List<ConversationSnapshot> messages) throws DbException {
		if (messages == null || messages.size() == 0)
			return null;

		// cachedUsers is filled in place: users found by findByKey are cached, and ids it cannot
		// find are cached as null and queued for fetchUsers.
		Map<String, User> cachedUsers = getUsers();
		Map<String, ChatRoom> sessions = new HashMap<String, ChatRoom>();
		List<ChatRoom> groupList = new ArrayList<ChatRoom>();
		List<List<Integer>> idLists = new ArrayList<List<Integer>>();
		// Existing chat ids are grouped into lists of at most 40, and the first list is created up
		// front. With 85 existing chats the lists hold 40, 40 and 5 ids.
		final int INT_IDS_TO_KEEP = 40;
		List<String> userIds = new ArrayList<String>();
		Map<String, ConversationSnapshot> snapshotMap = new HashMap<String, ConversationSnapshot>(messages.size());
		idLists.add(new ArrayList<Integer>());
		for (ConversationSnapshot m : messages) {
			snapshotMap.put(m.getIcid(), m);
			ChatRoom cs = getChat(m.getIcid());
			// A snapshot with no local chat and no users is only indexed in snapshotMap and yields
			// no payload.
			if (cs == null) {
				List<String> uids = m.getUsers();
				if (uids != null && !uids.isEmpty()) {
					sessions.put(m.getIcid(), toRecord(m));
					for (String uid : uids) {
						// containsKey is true for an id cached as null too, so an id already
						// cached, even as null, is not looked up again.
						if (!cachedUsers.containsKey(uid)) {
							User user = getChatStore().findByKey(uid);
							cachedUsers.put(uid, user);
							if (user == null)
								userIds.add(uid);
						}
					}
				}
			} else {
				cs.applyFrom(m);
				groupList.add(cs);
				// Only the last list takes new ids; when it already holds 40, a new list is
				// started before the id is added.
				List<Integer> cache = idLists.get(idLists.size() - 1);
				if (cache.size() == INT_IDS_TO_KEEP) {
					cache = new ArrayList<>(INT_IDS_TO_KEEP);
					idLists.add(cache);
				}
				cache.add(cs.getId());
			}
		}

		Map<String, User> users = fetchUsers(userIds);
		// Fetched users replace the null placeholders put in above.
		if (users != null)
			cachedUsers.putAll(users);

		List<ChatPayload> ret = new ArrayList<ChatPayload>();
		if (sessions.size() > 0)
			ret.addAll(syncPrivateChats(sessions, snapshotMap, cachedUsers));
		if (groupList.size() > 0)
			ret.addAll(syncGroupChats(groupList, snapshotMap, cachedUsers, idLists));
		return ret;
	}

	/**
	 * Builds an unsaved ChatRoom for a new chat. applyFrom runs last, so any field it also sets
	 * ends with its value. Returns null for a null snapshot.
	 */
	private ChatRoom toRecord(ConversationSnapshot snapshot) {
		if (snapshot == null)
			return null;
		String title = snapshot.getIcid();
		ChatRoom session = new ChatRoom();
		session.setChatId(title);
		session.setCreatedTime(snapshot.getDate());
		session.setType(snapshot.getType());
		session.setTitle(snapshot.getTitle());
		session.setAvatarUrl(snapshot.getVersion());
		session.setStatusText(snapshot.getLanguage());
		session.applyFrom(snapshot);
		return session;
	}
}
