/*
 * Confirms the removal of a chat. It logs a Remove Chat analytics event with the current and
 * removed user IDs. It then removes the chat through the service facade and finishes the chat room
 * screen.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

import java.util.HashMap;
import java.util.Map;

class RemoveChatClickListener implements
        DialogInterface.OnClickListener {
    final ChatGameFragment chatFragment;
    final String removedUserId, chatUserId;

    RemoveChatClickListener(final ChatGameFragment chatFragment, final String removedUserId, final String chatUserId) {
        this.chatFragment = chatFragment;
        this.removedUserId = removedUserId;
        this.chatUserId = chatUserId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Action", "Remove Chat");

        String userId = "";
        // A failure to read the session name is logged and leaves userId empty. The event is still
        // sent, just without the User ID entry.
        try {
            userId = Authorizer.getSession().getName();
        } catch (Exception e) {
            AppLog.log(e);
        }
        if (!TextUtils.isEmpty(userId))
            params.put("User ID", userId);
        params.put("User ID Removed", removedUserId);
        AnalyticsTracker.logEventWithParams("Action Tab Chats", params);

		// The chat is removed by chatUserId, whereas the analytics entry recorded removedUserId.
		// The room is finished with true only after removal has been requested.
		ChatServiceFacade.removeChat(chatUserId);
		chatFragment.getChatRoom().finishChat(true);
	}
}
