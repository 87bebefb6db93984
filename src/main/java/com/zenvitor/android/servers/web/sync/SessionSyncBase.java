/*
 * Converts server chat messages into local message and record objects and reconciles stored
 * records with their messages, using the chat and group stores of the owner given to the
 * constructor.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class SessionSyncBase {
	
	private final ChatSyncManager session;

	/**
	 * Copies server message fields into a new ChatMessage; the title gets a fresh random UUID, so
	 * two calls on the same message give different titles, and the uid comparison ignores case.
	 */
	protected static ChatMessage newSessionItem(ChatRoom s, int roomId, com.zenvitor.android.servers.messages.ChatMessage serverMessage, String myUid) {
		final ChatMessage cm = new ChatMessage();
		cm.setKind(s.getId());
        cm.setSenderName(s.getChatId());
        cm.setRoomId(roomId);
        cm.setRetryCount(serverMessage.getId());
        cm.setRank(serverMessage.getMsgNumber()); 
        cm.setContentText(serverMessage.getMsg());
        cm.setJsonString(serverMessage.getData());
        cm.setTimestampText(serverMessage.getTime());
        cm.setPriority(serverMessage.getType());
        cm.setExtraFlags(serverMessage.getType2());
        cm.setSourceId(serverMessage.getType3());
        cm.setPageIndex(serverMessage.getRole());
        cm.setBody(serverMessage.getUid());
        cm.setTitle(UUID.randomUUID().toString());
		// Messages from other users get 3, own messages 1
		cm.setLength(!serverMessage.getUid().equalsIgnoreCase(myUid) ? 3 : 1);
		return cm;
	}
	
	/**
	 * Builds the record counterpart; unlike newSessionItem it puts the server id in subType, type2
	 * in sourceId and type3 in countField, and sets no title.
	 */
	protected static ChatMessageLocal newSessionRecord(ChatRoom s, int roomId, com.zenvitor.android.servers.messages.ChatMessage serverMessage, String myUid) {
		final ChatMessageLocal cmg = new ChatMessageLocal();
		cmg.setKind(s.getId());
		cmg.setRoomId(roomId);
		cmg.setSubType(serverMessage.getId());
		cmg.setCountField(serverMessage.getType3());
		cmg.setRank(serverMessage.getMsgNumber());
		cmg.setContentText(serverMessage.getMsg());
		cmg.setJsonString(serverMessage.getData());        
		cmg.setTimestampText(serverMessage.getTime());
		cmg.setPriority(serverMessage.getType());
		cmg.setSourceId(serverMessage.getType2());
		cmg.setBody(serverMessage.getUid());
		cmg.setSenderName(s.getChatId());
		// Messages from other users get 3, own messages 1
		cmg.setLength(!serverMessage.getUid().equalsIgnoreCase(myUid) ? 3 : 1);
		return cmg;
	}
	
	/**
	 * Looks the message up by the record's flags value, first in the caller's map and then in the
	 * chat store; a miss or a non-positive id returns null. On a hit, priority becomes length with
	 * the FLAG_PENDING bit cleared, and the accessed state and access time are reset.
	 */
	protected ChatMessage resolveSessionItem(ChatMessageLocal cml, Map<Integer, ChatMessage> mapChatMessages) {
		ChatMessage cm = mapChatMessages.get(cml.getFlagsValue());
		if (cm == null)
            cm = getOwner().getChatStore().getMessage(cml.getKind(), cml.getFlagsValue());
		
		if (cm == null || cm.getId() <= 0)
			return null;
        cm.setPriority(cm.getLength()&(~PermissionFlags.FLAG_PENDING));
        cm.setAsAccessed(false).setAccessTime(0L);

		return cm;
	}
	
	public SessionSyncBase(ChatSyncManager session) {
		this.session = session;
	}
	
	public ChatSyncManager getOwner() {
		return this.session;
	}
	
	protected List<Message> processSessions(List<ChatMessageLocal> lstChatMessageLocal,
			Map<Integer, ChatMessage> mapChatMessages) throws DbException {
		// Sorts the caller's list in place, so the returned messages follow Message.COMPARATOR
		// order.
		Collections.sort(lstChatMessageLocal, Message.COMPARATOR);
		List<Message> lst = new ArrayList<Message>();
		for (ChatMessageLocal cml : lstChatMessageLocal) {
			if (cml.getSourceId() == 8) {
				ChatMessage cm = resolveSessionItem(cml, mapChatMessages);
				if (cm != null)
					lst.add(cm);
			}
		}
		
		// Every record is saved, including those skipped or unresolved above; a DbException here
		// reaches the caller after the messages were resolved.
		getOwner().getGroupStore().saveAll(lstChatMessageLocal);
		return lst;
	}
}
