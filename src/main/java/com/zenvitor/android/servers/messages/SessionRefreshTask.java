/*
 * Pool job that saves the owner's room after updateSession merges new stats.
 */
package com.zenvitor.android.servers.messages;

import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.receivers.ReceiverLastViewId;
import com.zenvitor.android.servers.session.SessionManager;

class SessionRefreshTask implements Runnable {
	final ChatManager owner;

	SessionRefreshTask(ChatManager owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// Reads owner.state when the task runs, not when it is created. In order, it broadcasts a
		// local intent with the room key, clears the chat in SessionManager and writes the room
		// through ChatRoomDao. A failure in one step is logged and skips the steps after it.
		try {
			LocalBroadcastManager.getInstance(AppUtils.getContext()).sendBroadcast(ReceiverLastViewId.createIntent(owner.getSessionKey()));

			SessionManager.clearChat(owner.state.getChatId());

			ChatRoomDao dao = new ChatRoomDao();
			dao.updateRecord(owner.state);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
