/*
 * Forwards bound clients' chat calls to the service's ChatSyncManager, except closeStream and
 * getChatId, which go to the service itself. Apart from the argument checks in addMessage and
 * handleResult, each method delegates directly and returns the manager's result unchanged.
 */
package com.zenvitor.android.servers.web;

import android.os.Binder;
import android.text.TextUtils;

import com.zenvitor.android.servers.messages.ConversationInfo;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.OutgoingQueue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ChatBinder extends Binder {
	final ChatService service;
	
	
	public ChatBinder(ChatService s) {
		service = s;
	}
	
	public String createChat(ConversationInfo chat) {
		return service.chatManager.createChatFromRequest(chat);
	}

	/**
	 * Returns the manager's Future, so the caller decides whether to wait for the submission
	 * outcome.
	 */
	public Future<Boolean> submitChats(List<ConversationSnapshot> info) {
		return service.chatManager.submitChats(info);
	}


	public void closeStream() {
		service.closeStream();
	}

	
	/**
	 * Rejects a null message, or one with a null or empty file name, before the manager sees it.
	 */
	public void addMessage(Message m) {
		if (m == null || TextUtils.isEmpty(m.getFileName()))
			throw new IllegalArgumentException();
		service.chatManager.addMessage(m);
	}

	public void handleResult(OutgoingQueue destination, boolean isAck) {
		// A null queue is refused here rather than passed on.
		if (destination == null)
			throw new IllegalArgumentException();
		service.chatManager.handleResult(destination, isAck);
	}

	public void markRead(String chatId) {
		service.chatManager.markRead(chatId);	
	}

	public boolean sendAlert(String talkId, String message, String recipientLang, int quality) {
		return service.chatManager.sendAlert(talkId, message, recipientLang, quality);
	}

	public int getSyncState() {
		return service.chatManager.getSyncState();
	}
	
	public void markBlocked(String chatId) {
		service.chatManager.markBlocked(chatId);
	}
	
	public long getSyncAgeMillis() {
		return service.chatManager.getSyncAgeMillis();
	}

	public Boolean hasActiveFlags(String right) {
		return service.chatManager.hasActiveFlags(right);
	}

	public Map<String, Message> getPendingByChatId() {
		return service.chatManager.getPendingByChatId();
	}

	public void unmarkRead(String chatId) {
		service.chatManager.unmarkRead(chatId);	
	}

	/**
	 * Reads the service's current chat id, which startPolling sets and which may be null.
	 */
	public String getChatId() {
		return service.getChatId();
	}


	public void unmarkHidden(String chatId) {
		service.chatManager.unmarkHidden(chatId);
	}
	
	public void markHidden(String chatId) {
		service.chatManager.markHidden(chatId);
	}	
	
	public void setLastChatId(String value) {
		service.chatManager.setLastChatId(value);
	}

}
