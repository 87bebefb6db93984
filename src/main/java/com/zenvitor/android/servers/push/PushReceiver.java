/*
 * Decodes a push body and passes the chat item it carries to SessionManager, with the title used
 * as the item's category.
 */
package com.zenvitor.android.servers.push;

import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.session.SessionManager;

import org.json.JSONObject;

public class PushReceiver {
	private final static String PUSH_TYPE = "ptype";
	private final static String PIECE = "p";
	private final static String MESSAGE = "m";

	public void receive(String bodyMsg, String title) {
		try {
			if (StringUtils.isEmpty(bodyMsg))
				return;

			JSONObject jObj = new JSONObject(bodyMsg);
			// A ptype that is absent or 0 means the body itself is the item, and 1 means the item
			// is a JSON string under "p". Any other value is dropped, and parse errors are only
			// logged.
			int pushType = jObj.optInt(PUSH_TYPE, PushType.NONE);
			if (pushType == PushType.NONE)
				receivePiece(jObj, title);
			else
			switch (pushType) {
				case PushType.PIECE:
					receivePiece(new JSONObject(jObj.optString(PIECE)), title);
					break;
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	private void receivePiece(JSONObject jObj, String category) {
		ChatItemImpl chatItem = ChatItemImpl.parse(jObj, category);
		// Items without a positive id are discarded.
		if (chatItem.getItemId() > 0) {
			SessionManager.sendChatItem(chatItem, true);
		}
	}
}
