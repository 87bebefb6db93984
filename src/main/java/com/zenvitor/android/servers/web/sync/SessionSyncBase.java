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
	 * Field names do not match one-to-one: id goes to retry count, type2 to extra flags, type3 to
	 * source id, and role to page index. Title gets a new random UUID on every call, so two calls
	 * for the same message never match.
	 */
	protected static ChatMessage newSessionItem(ChatRoom s, int roomId, com.zenvitor.android.servers.messages.ChatMessage cm2, String myUid) {
		final ChatMessage cm = new ChatMessage();
		cm.setKind(s.getId());
        cm.setSenderName(s.getChatId());
        cm.setRoomId(roomId);
        cm.setRetryCount(cm2.getId());
        cm.setRank(cm2.getMsgNumber()); 
        cm.setContentText(cm2.getMsg());
        cm.setJsonString(cm2.getData());
        cm.setTimestampText(cm2.getTime());
        cm.setPriority(cm2.getType());
        cm.setExtraFlags(cm2.getType2());
        cm.setSourceId(cm2.getType3());
        cm.setPageIndex(cm2.getRole());
        cm.setBody(cm2.getUid());
        cm.setTitle(UUID.randomUUID().toString());
		// Messages from other users get 3, own messages 1
		cm.setLength(!cm2.getUid().equalsIgnoreCase(myUid) ? 3 : 1);
		return cm;
	}
	
	/**
	 * The mapping differs from newSessionItem: type2 goes to source id and type3 to count field.
	 * Change the two methods together.
	 */
	protected static ChatMessageLocal newSessionRecord(ChatRoom s, int roomId, com.zenvitor.android.servers.messages.ChatMessage cm2, String myUid) {
		final ChatMessageLocal cmg = new ChatMessageLocal();
		cmg.setKind(s.getId());
		cmg.setRoomId(roomId);
		cmg.setSubType(cm2.getId());
		cmg.setCountField(cm2.getType3());
		cmg.setRank(cm2.getMsgNumber());
		cmg.setContentText(cm2.getMsg());
		cmg.setJsonString(cm2.getData());        
		cmg.setTimestampText(cm2.getTime());
		cmg.setPriority(cm2.getType());
		cmg.setSourceId(cm2.getType2());
		cmg.setBody(cm2.getUid());
		cmg.setSenderName(s.getChatId());
		// Messages from other users get 3, own messages 1
		cmg.setLength(!cm2.getUid().equalsIgnoreCase(myUid) ? 3 : 1);
		return cmg;
	}
	
	protected ChatMessage resolveSessionItem(ChatMessageLocal cml, Map<Integer, ChatMessage> mapChatMessages) {
		// The in-memory map is checked first; the store is queried only on a miss, using the same
		// kind and flags value.
		ChatMessage cm = mapChatMessages.get(cml.getFlagsValue());
		if (cm == null)
            cm = getOwner().getChatStore().getMessage(cml.getKind(), cml.getFlagsValue());
		
		// An id of 0 or less means the message was never persisted, so the record is dropped.
		if (cm == null || cm.getId() <= 0)
			return null;
        // Priority is length with the FLAG_PENDING bit cleared; all other bits are kept.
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
		// Sorts the caller's list in place.
		Collections.sort(lstChatMessageLocal, Message.COMPARATOR);
		List<Message> lst = new ArrayList<Message>();
		for (ChatMessageLocal cml : lstChatMessageLocal) {
			// Only records with source id 8 produce results.
			if (cml.getSourceId() == 8) {
				ChatMessage cm = resolveSessionItem(cml, mapChatMessages);
				if (cm != null)
					lst.add(cm);
			}
		}
		
		// Saves every record, not only those with source id 8. A DbException here discards the
		// built list.
		getOwner().getGroupStore().saveAll(lstChatMessageLocal);
		return lst;
	}
}
