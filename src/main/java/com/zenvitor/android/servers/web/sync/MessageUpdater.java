/*
 * Stores incoming messages for one chat as MessageHandler does, and also records in a caller-owned
 * Bundle what changed. deliverMessagesWithUpdates adds the chat's type to the ChatType list, ORs
 * bits into What and lists flag values under MessageUpdates. Messages whose type matches
 * groupChats are not stored but sent as separate What 8 broadcasts. There is no read list here, so
 * no message is skipped for having been read before.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Bundle;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.TypedConfig;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageUpdater extends SessionSyncBase {

	public MessageUpdater(ChatSyncManager chatManager) {
		super(chatManager);
	}

	/**
	 * True when the record's message id is past the chat's last message id and the VERSION bit is
	 * set in its source id; ids at or below the last id never count.
	 */
	private boolean hasNewerActivity(ChatMessageLocal rsm, ChatRoom chat) {
		return (rsm.getMessageId() > chat.getLastMessageId() && (rsm.getSourceId() & TypedConfig.VERSION) != 0);
	}

	/**
	 * Sends one broadcast per matching message, carrying What 8 and the message's getType2 value;
	 * hidden chats get none.
	 */
	private void notifyEvent(ChatRoom chat, com.zenvitor.android.servers.messages.ChatMessage dto) {
		if (chat.isHidden())
			return;

		Bundle bundle = new Bundle();
		bundle.putString("ChatId", chat.getChatId());
		bundle.putInt("Event", dto.getType2());
		bundle.putInt("What", 8);
		getOwner().broadcast(bundle);
	}

	public void deliverMessagesWithUpdates(ChatRoom chat, Map<String, User> sources, List<com.zenvitor.android.servers.messages.ChatMessage> items, String iid, Bundle notifyBundle) throws DbException {

		if (chat == null || items == null || items.size() == 0)
			return;

		// The same notifyBundle can be passed for several chats; the type list is kept free of
		// duplicates, so two chats of one type add that type once.
		ArrayList<Integer> types = notifyBundle.getIntegerArrayList("ChatType");
		if (types == null)
			types = new ArrayList<Integer>();

		if (!types.contains(chat.getType())) {
			types.add(chat.getType());
			notifyBundle.putIntegerArrayList("ChatType", types);
		}

		ChatSyncManager owner = getOwner();
		MessageDao mcs = owner.getChatStore();

		List<ChatMessageLocal> messagesReadFlag = new ArrayList<ChatMessageLocal>();
		Set<Integer> flagsValues = new HashSet<Integer>();

		List<ChatMessage> publicList = new ArrayList<ChatMessage>();
		// Becomes true when any stored item, or any record that passes hasNewerActivity, is newer
		// than the chat's last message id.
		boolean requestCache = false;
		Map<Integer, ChatMessage> omMap = new HashMap<Integer, ChatMessage>();
		for (com.zenvitor.android.servers.messages.ChatMessage dto : items) {

			if (owner.groupChats.hasOnly(dto.getType())) {
				notifyEvent(chat, dto);
				continue;
			}

			IUser user = sources.get(dto.getUid());
			if (user == null)
				continue;

			if (owner.directChats.hasOnly(dto.getType())) {
				ChatMessageLocal rsm = newSessionRecord(chat, user.getId(), dto, iid);
				messagesReadFlag.add(rsm);
				flagsValues.add(rsm.getFlagsValue());
				if (hasNewerActivity(rsm, chat))
					requestCache = true;
			} else {

				ChatMessage om = newSessionItem(chat, user.getId(), dto, iid);

				omMap.put(om.getRetryCount(), om);
				if (!om.isPinned())
					publicList.add(om);

				if (om.getRetryCount() > chat.getLastMessageId())
					requestCache = true;

				if (om.isOutgoing()) {
					om.getPayload(false).setTimestamp(System.nanoTime());
					owner.addPending(om);
				}
			}
		}

		// What starts from the caller's value and only gains bits: 2 when items or records were
		// written, 4 when flag values exist. With a prior What of 1 and both kinds present, it
		// ends as 7.
		int what = notifyBundle.getInt("What", 0);

		//если чат заблокирован и получены новые сообщения
		if (chat.isLocked() && requestCache)
			owner.markHidden(chat.getChatId());

		if (!omMap.isEmpty()) {
			List<ChatMessage> toSync = new ArrayList<ChatMessage>(omMap.values());
			Collections.sort(toSync, Message.COMPARATOR);
			mcs.saveAll(toSync);
			what |= 2;
		}

		if (messagesReadFlag.size() > 0) {
			List rgRecords = processSessions(messagesReadFlag, omMap);
			if (rgRecords.size() > 0)
				mcs.saveCollection(rgRecords);
			// What gains 2 even when processSessions yields no rows to save.
			what |= 2;
		}

		if (publicList.size() > 0 && !chat.isHidden())
			SessionManager.syncMessages(publicList, chat, sources);

		if (flagsValues.size() > 0) {
			notifyBundle.putIntegerArrayList("MessageUpdates", new ArrayList<Integer>(flagsValues));
			what |= 4;
		}

		notifyBundle.putInt("What", what);
	}
}
