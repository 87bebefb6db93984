/*
 * Deletes the chat with the given id from the message store in the background, logging and
 * swallowing any Exception so it never reaches the executor.
 */
package com.zenvitor.android.servers.web;

import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.help_classes.AppLog;

class DeleteChatTask implements Runnable {
	final SessionService service;
	final int id;
	
	DeleteChatTask(SessionService s, int id) {
		this.service = s;
		this.id = id;
	}


	@Override
	public void run() {
		try {
			MessageStore messageStore = new MessageStore();
			messageStore.deleteChat(id, 1);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

}
