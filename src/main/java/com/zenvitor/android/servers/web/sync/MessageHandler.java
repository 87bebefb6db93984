/*
 * Stores a batch of incoming messages for one chat and passes the visible ones to SessionManager.
 * deliverMessages drops messages whose type matches groupChats, ids already in readList and
 * senders missing from sources. Messages whose type matches directChats become ChatMessageLocal
 * records, and the rest become ChatMessage items. Items are saved sorted by Message.COMPARATOR,
 * and then processSessions turns the records into rows using the saved item map.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageHandler extends SessionSyncBase {

	public MessageHandler(ChatSyncManager chatManager) {
		super(chatManager);
	}

	public void deliverMessages(ChatRoom chat, Map<String, User> sources, List<com.zenvitor.android.servers.messages.ChatMessage> items, String iid, Set<Integer> readList) throws DbException {

		if (chat == null || items == null || items.size() == 0)
			return;

		ChatSyncManager owner = getOwner();
		MessageDao mcs = owner.getChatStore();

		List<ChatMessageLocal> messagesReadFlag = new ArrayList<ChatMessageLocal>();
		List<ChatMessage> publicList = new ArrayList<ChatMessage>();
		Map<Integer, ChatMessage> omMap = new HashMap<Integer, ChatMessage>();
		for (com.zenvitor.android.servers.messages.ChatMessage dto : items) {

			if (owner.groupChats.hasOnly(dto.getType()))
				continue;

			//нужно проверить, не считан ли ранее
			if (readList.contains(dto.getId()))
				continue;

			IUser user = sources.get(dto.getUid());
			if (user == null)
				continue;

			if (owner.directChats.hasOnly(dto.getType())) {
				ChatMessageLocal rsm = newSessionRecord(chat, user.getId(), dto, iid);
				messagesReadFlag.add(rsm);
			} else {

				ChatMessage om = newSessionItem(chat, user.getId(), dto, iid);

				// Items are keyed by getRetryCount, so of two items with the same value only the
				// later one is saved, though both can end up in publicList.
				omMap.put(om.getRetryCount(), om);
				if (!om.isPinned())
					publicList.add(om);

				if (om.isOutgoing()) {
					om.getPayload(false).setTimestamp(System.nanoTime());
					owner.addPending(om);
				}
			}
		}

		if (!omMap.isEmpty()) {
			List<ChatMessage> toSync = new ArrayList<ChatMessage>(omMap.values());
			Collections.sort(toSync, Message.COMPARATOR);
			mcs.saveAll(toSync);
		}

		if (messagesReadFlag.size() > 0) {
			List rgRecords = processSessions(messagesReadFlag, omMap);
			if (rgRecords.size() > 0)
				mcs.saveCollection(rgRecords);
		}

		// A hidden chat still has its messages saved, but none are passed to SessionManager.
		if (publicList.size() > 0 && !chat.isHidden())
			SessionManager.syncMessages(publicList, chat, sources);
	}
}
